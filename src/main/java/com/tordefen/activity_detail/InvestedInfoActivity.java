/*
 * Shows the repayment details of one investment, identified by the bid extra and titled with the
 * name extra. onCreate binds every view first, then loadDetail requests the record for that bid
 * and the stored mobile number. On code 200 the callback fills the summary views and builds the
 * per-period repayment list, handing the name on to RepaymentAdapter.
 */
package com.tordefen.activity_detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.RepaymentAdapter;
import com.tordefen.bean.Repayment;
import com.tordefen.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestedInfoActivity extends BaseActivity {

	ListView repaymentList;
	TextView receivableTotalView;
	private TextView receivableTotal1View;
	TextView receivableInterestView;
	private TextView receivableInterest1View;
	TextView receivablePrincipalView;
	private TextView receivablePrincipal1View;
	List<Repayment> repayments;
	RepaymentAdapter adapter;
	String unusedText;

	private TextView unusedView;
	TextView extraInterestView;
	TextView repaymentMethodView;
	private TextView periodView;
	private TextView dateView;
	Repayment selectedRepayment;
	private TextView titleView;
	private String name;
	Boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invested_info_new);
		name = getIntent().getStringExtra("name");
		// Must run before the title is set and before loadDetail, whose callback writes into these
		// views.
		bindViews();
		titleView.setText(name);
		loadDetail();
	}

	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.put("bid", getIntent().getStringExtra("bid"));
		params.put(
				"uf_mob",
				getSharedPreferences("user_info", Context.MODE_PRIVATE)
						.getString("UF_MOB", ""));
		// The request URL carries bid and uf_mob in its query string; an absent UF_MOB is sent as
		// an empty value.
		HttpHelper
				.getClient()
				.get("http://gateway.example/sca/v2/getMyBorrowForId?bid="
						+ getIntent().getStringExtra("bid") + "&uf_mob="
						+ getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UF_MOB", ""), 
						new AsyncHttpResponseHandler() {
							public void onSuccess(String content) {
								try {
									// 反馈结果，刷新页面，重置数据
									JSONObject obj = new JSONObject(content);
									// getString accepts a numeric code too, so 200 and "200" both
									// pass; any other code leaves the views untouched.
									String code = obj.getString("code");
									if (code.equals("200")) {
										JSONObject page = obj
												.getJSONObject("data");
										// Keys are read one by one, and a missing key throws
										// JSONException at that point. Views set before it keep
										// their new text, and later views and the list stay
										// unchanged.
										repaymentMethodView.setText(page
												.getString("REPAY_MODE"));
										receivablePrincipalView.setText(page
												.getString("RECEIVE_PRINCIPAL"));
										receivableInterestView.setText(page
												.getString("RECEIVE_INTEREST"));
										receivableTotalView.setText(page
												.getString("RECEIVE_AMOUNT"));
										// This second row of principal, interest and total views
										// repeats the same three values.
										receivablePrincipal1View
												.setText(page
														.getString("RECEIVE_PRINCIPAL"));
										receivableInterest1View
												.setText(page
														.getString("RECEIVE_INTEREST"));
										receivableTotal1View.setText(page
												.getString("RECEIVE_AMOUNT"));
										// REPAYED_PERIOD 3 and PERIOD_TOTAL 12, for example,
										// display as （3/12） with full-width brackets.
										periodView.setText("（"
												+ page.getString("REPAYED_PERIOD") + "/"
												+ page.getString("PERIOD_TOTAL") + "）");
										// A JSON null shows "0元"; otherwise the value gets the 元
										// suffix, so "12.50" shows as 12.50元.
										if (page.isNull("EXTRA_INTEREST")) {
											extraInterestView.setText("0元");
										} else {
											extraInterestView.setText(page
													.getString("EXTRA_INTEREST") + "元");
										}
										dateView.setText(page.getString("END_DATE"));

										repayments = new ArrayList<Repayment>();
										JSONArray array = page
												.getJSONArray("list");
										// Each entry becomes one Repayment; PERIOD and
										// PERIOD_TOTAL must be integers.
										for (int i = 0; i < array.length(); i++) {
											JSONObject item = array
													.getJSONObject(i);
											Repayment repayment = new Repayment();
											repayment.setDate(item
													.getString("DATE"));
											repayment.setAmount(item
													.getString("AMOUNT"));
											repayment.setPrincipal(item
													.getString("PRINCIPAL"));
											repayment.setInterest(item
													.getString("INTEREST"));
											repayment.setInterestExcess(item
													.getString("INTEREST_EXCESS"));
											repayment.setPeriod(item
													.getInt("PERIOD"));
											repayment.setPeriodTotal(item
													.getInt("PERIOD_TOTAL"));
											repayments.add(repayment);
										}
										// A new adapter replaces any earlier one, and name is
										// passed along with the rows.
										adapter = new RepaymentAdapter(
												InvestedInfoActivity.this, repayments, name);
										repaymentList.setAdapter(adapter);
									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * Each lookup depends on the ids in activity_invested_info_new; the views whose names end in 1
	 * are the second copies filled with the same values.
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.textView1);
		repaymentMethodView = (TextView) findViewById(R.id.huankuanfangshi);
		receivablePrincipalView = (TextView) findViewById(R.id.yingshoubenjin);
		receivableInterestView = (TextView) findViewById(R.id.yingshoulixi);
		receivableTotalView = (TextView) findViewById(R.id.yingshouzonge);
		repaymentList = (ListView) findViewById(R.id.invested_lv);
		periodView = (TextView) findViewById(R.id.invested_info_qishu);
		dateView = (TextView) findViewById(R.id.yingshouriqi);
		receivableTotal1View = (TextView) findViewById(R.id.yingshouzonge1);
		receivablePrincipal1View = (TextView) findViewById(R.id.yingshoubenjin1);
		receivableInterest1View = (TextView) findViewById(R.id.yingshoulixi1);
		extraInterestView = (TextView) findViewById(R.id.jiaxilixi);

	}

	public void back(View v) {
		finish();
	}

}
