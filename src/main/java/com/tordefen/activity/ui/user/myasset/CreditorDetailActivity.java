/*
 * Shows one creditor claim in detail. onCreate reads a ZhaiQuanInfo and a UserShengouBean from the
 * launching Intent and fills the summary text views from them. It then requests the repayment
 * schedule for that claim. The response handler parses each schedule entry into a HuanKuanInfo
 * held in list, and addItem inflates one row per entry into mItemParent. Both extras must be
 * present, because setViewValue and getRepayList read them without checks. initView must run
 * before the request so that mItemParent is bound when rows arrive.
 */
package com.tordefen.activity.ui.user.myasset;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.HuanKuanInfo;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.model.ZhaiQuanInfo;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditorDetailActivity extends Activity {
	private Context mContext;
    private TextView mLeftView,mTitle;
	private TextView mUnborrow,mBorrowNum,mBorrowCount,mBorrower,mBorrowDate,
		mBorrowPre,mInterest,mMonth,mRemainMonth;

	private LinearLayout mItemParent;
	
	/**
	 * Claim passed under the "ZhaiQuanInfo" extra; it supplies the amounts, title, borrower and
	 * periods shown, and the bo_code used in the schedule request.
	 */
	private ZhaiQuanInfo mQuanInfo;
	/**
	 * Purchase record passed under the "asset" extra; only its start date and interest rate are
	 * shown.
	 */
	private UserShengouBean shengouBean;

	/**
	 * Repayment entries from the latest successful response; it is null until then, and addItem
	 * treats that as nothing to draw.
	 */
	private List<HuanKuanInfo> list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditor_detail);
		mQuanInfo = (ZhaiQuanInfo) getIntent().getSerializableExtra("ZhaiQuanInfo");
		shengouBean = (UserShengouBean) getIntent().getSerializableExtra("asset");
		
		mContext = this;
		initView();
		// Called after initView so the row container is already bound when the asynchronous
		// response calls addItem.
		getRepayList();
	};

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0,
				backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText("债权详情");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mUnborrow = (TextView) findViewById(R.id.unborrow_count);
		mBorrowNum = (TextView)findViewById(R.id.borrow_num);
		mBorrowCount = (TextView)findViewById(R.id.borrow_count);
		mBorrower = (TextView)findViewById(R.id.borrower_name);
		mBorrowDate = (TextView)findViewById(R.id.borrow_date);
		mBorrowPre = (TextView)findViewById(R.id.borrow_pre);
		mInterest = (TextView)findViewById(R.id.borrow_interest);
		mMonth = (TextView)findViewById(R.id.borrow_month);
		mRemainMonth = (TextView)findViewById(R.id.remain_month);
		mItemParent = (LinearLayout)findViewById(R.id.item_parent);
		setViewValue();
	};

	private void setViewValue() {
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		// BUY_BO_AMT is a string, and Float.valueOf throws NumberFormatException if it is not
		// numeric; the pattern 0.00 renders 1234.5 as 1234.50.
		mUnborrow.setText(df.format(Float.valueOf(mQuanInfo.getBUY_BO_AMT())));//未借款
		mBorrowNum.setText(mQuanInfo.getBO_TIT());//借款标题
		mBorrowCount.setText(mQuanInfo.getBO_AMT_T());//借款总额
		mBorrower.setText(mQuanInfo.getBO_PNAME());//借款人
		// Keeps the first ten characters of the start date string, so the value must be at least
		// ten characters long or substring throws StringIndexOutOfBoundsException.
		mBorrowDate.setText(shengouBean.getBuy_sdate().substring(0, 10));//开始时间
		// Progress as a percentage of the total: with BUY_BO_AMT 2500 and BO_AMT_T 10000 this is
		// 2500 / 10000 * 100 = 25.0, which %f formats as 25.000000 before StringUtil.keepTwo.
		// Because this is double division, a total of 0 gives Infinity, or NaN when both values
		// are 0.
		Double f = new Double(mQuanInfo.getBUY_BO_AMT()) / Double.valueOf(mQuanInfo.getBO_AMT_T())*100;
		String percent = String.format("%f", f);
		// 当前进度
		mBorrowPre.setText(StringUtil.keepTwo(percent) + "%");//当前进度
		mInterest.setText(df.format(Float.valueOf(shengouBean.getPro_interest_rate())) + "%");//利率
		mMonth.setText(mQuanInfo.getBO_PERI()+"期");//借款期限
		mRemainMonth.setText(mQuanInfo.getBO_PERI_SU()+"期");//剩余期限
	};

	/**
	 * 获取还款列表
	 */
	private void getRepayList() {
		try {
			// bo_code identifies the claim, ver_no is filled with the purchased amount BUY_BO_AMT,
			// and url carries the endpoint path encrypted with RsaCodeUtil.encryptByPublicKey.
			RequestParams params = new RequestParams();
			params.put("bo_code", mQuanInfo.getBo_code());
			params.put("money", mQuanInfo.getBO_AMT_T());
			params.put("ver_no", mQuanInfo.getBUY_BO_AMT());
			params.put("url",
					RsaCodeUtil.encryptByPublicKey("sca/v7/getZqList"));
			// The request runs asynchronously; onFailure, onStart and onFinish only delegate to
			// the base handler, so a failed request leaves the schedule area empty with no
			// message.
			HttpManager.getRepayList(params, new AsyncHttpResponseHandler() {
				private String msg;

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					try {
						JSONObject obj = new JSONObject(content);
						// The server's msg is toasted on every parsed response, whether or not
						// success is true.
						msg = obj.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						boolean flag = obj.getBoolean("success");
						if (flag) {
							JSONArray array = obj.getJSONArray("data");
							
							// A fresh list replaces any earlier one. getString throws
							// JSONException when an entry lacks LS_DATE, LS_AMT or LS_STA, which
							// skips addItem, so no rows are drawn at all.
							list = new ArrayList<HuanKuanInfo>();
							for (int i = 0; i < array.length(); i++) {
								HuanKuanInfo huanKuanInfo = new HuanKuanInfo();
								
								huanKuanInfo.setLS_DATE(array.getJSONObject(i)
										.getString("LS_DATE"));
								huanKuanInfo.setLS_AMT(array.getJSONObject(i)
										.getString("LS_AMT"));
								huanKuanInfo.setLS_STA(array.getJSONObject(i)
										.getString("LS_STA"));
								list.add(huanKuanInfo);
							}
							addItem();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while building and sending the request, such as from the
			// encryption call; the callbacks handle their own errors.
			Toast.makeText(getApplicationContext(), "网络请求错误",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Appends one inflated row per entry to mItemParent without removing existing children,
	 * numbering rows from 1 in list order.
	 */
	private void addItem() {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			HuanKuanInfo info = list.get(i);
			View view = getLayoutInflater().inflate(R.layout.item_creditor_repay, null);
			TextView num = (TextView)view.findViewById(R.id.num);
			TextView date = (TextView)view.findViewById(R.id.date);
			TextView count = (TextView)view.findViewById(R.id.count);
			TextView status = (TextView)view.findViewById(R.id.status);
			
			num.setText(""+(i+1));
			date.setText(info.getLS_DATE());
			count.setText(info.getLS_AMT());
			// The default color is set first so only repaid rows change: an LS_STA of "1" shows
			// 已还款 in red, and any other value, including null, shows 未还款.
			status.setTextColor(getResources().getColor(R.color.common_text_color_first));
			if ("1".equals(info.getLS_STA())) {
				status.setTextColor(getResources().getColor(R.color.common_red));
				status.setText("已还款");
			}else {
				status.setText("未还款");
			}
			
			
			mItemParent.addView(view);
		}
	};

}
