/*
 * Shows one product's loan amount, rate, periods, purchase amount and start date, all taken from
 * Intent extras, and requests a related list from the server by bo_code. onCreate reads every
 * extra into fields first. bindViews then finds the views and formats those fields into them, and
 * bindListeners attaches the contract image's click handler. Last, loadData sends the request, and
 * ZhaiQuanLoadCallback handles the response asynchronously with a reference to this activity.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.ZhaiQuanAdapter;
import com.tordefen.bean.ZhaiQuanBean;
import com.tordefen.utils.HttpHelper;

import java.util.List;

public class ZhaiQuanInfoActivty1 extends BaseActivity {
	private TextView nameText, loanAmountText, rateText, totalPeriodText,
			redeemAmountText, remainPeriodText, timeText;
	private ImageView contractImage;
	private String productName, loanAmount, buyAmount, rate, period, periodSum,
			startDate;
	/**
	 * Built during field initialisation with this activity, so the listener can reach the
	 * activity's fields once it is clicked.
	 */
	private View.OnClickListener clickListener = new ZhaiQuanClickListener(this);
	ListView listView;
	ZhaiQuanBean item;
	List<ZhaiQuanBean> items;
	ZhaiQuanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaiquan_info1);

		// The extras must be read before bindViews runs, because bindViews formats these fields
		// straight into the text views.
		buyId = getIntent().getStringExtra("buy_id");
		loanAmount = this.getIntent().getStringExtra("BO_AMT_T");
		buyAmount = this.getIntent().getStringExtra("BUY_AMT");
		rate = this.getIntent().getStringExtra("BO_EA");
		period = this.getIntent().getStringExtra("BO_PERI");
		periodSum = this.getIntent().getStringExtra("BO_PERI_SU");
		startDate = this.getIntent().getStringExtra("PRO_SDATE");
		productName = this.getIntent().getStringExtra("BO_PNAME");
		boCode = getIntent().getStringExtra("bo_code");

		bindViews();
		bindListeners();
		Log.e("bo_code", boCode);
		loadData();
	}

	String buyId;
	String boCode;
	Intent intent;

	private void loadData() {
		RequestParams params = new RequestParams();
		// GET parameter built from the bo_code extra; this is the only value the request carries.
		params.put("bo_code", boCode);
		HttpHelper.getClient()
				.get("http://api.example/sca/v2/getZqList", params,
						new ZhaiQuanLoadCallback(this));
	}

	private void bindListeners() {
		contractImage.setOnClickListener(clickListener);
	}

	private void bindViews() {
		contractImage = (ImageView) findViewById(R.id.hetong_iv);
		nameText = (TextView) findViewById(R.id.name_tv);
		loanAmountText = (TextView) findViewById(R.id.jie_kuan);
		rateText = (TextView) findViewById(R.id.li_tv);
		totalPeriodText = (TextView) findViewById(R.id.zong_qi_shu);
		redeemAmountText = (TextView) findViewById(R.id.jie_chu_jin_e);
		remainPeriodText = (TextView) findViewById(R.id.sheng_yu_qi_shu);
		timeText = (TextView) findViewById(R.id.time_tv);
		listView = (ListView) findViewById(R.id.zhaiquan1_listview);

		// 设置数据
		nameText.setText(this.productName);
		// String concatenation turns a missing extra into the text "null" followed by the unit.
		loanAmountText.setText(loanAmount + "元");
		// The rate extra is a fraction, scaled by 100 for display: "0.25" becomes 25.0%. A null or
		// non-numeric value makes Float.valueOf throw.
		rateText.setText(Float.valueOf(rate) * 100 + "%");
		totalPeriodText.setText(period + "期");
		redeemAmountText.setText(buyAmount + "元");
		remainPeriodText.setText(periodSum + "期");
		timeText.setText(startDate);
	}

	/**
	 * Public with a single View parameter, the signature that Android's XML onClick attribute
	 * requires.
	 */
	public void back(View view) {
		finish();
	}
}
