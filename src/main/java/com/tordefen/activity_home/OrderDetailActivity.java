/*
 * Summary step between the product detail screen and the final order screen. It reads the
 * ProductDetails and the purchase amount from the launching intent and fills the summary views.
 * onSure forwards the same product, its code and the amount to OrderSureActivity. The activity
 * registers with DbActivityManager on create and removes itself on destroy, so OrderSureActivity
 * can finish it after a purchase.
 */
package com.tordefen.activity_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.ProductDetails;
import com.tordefen.db.DbActivityManager;

public class OrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.pro_days)
	private TextView proDaysView;
	@ViewInject(R.id.buy_amt)
	private TextView buyAmtView;
	@ViewInject(R.id.pro_intetest_rate)
	private TextView interestRateView;
	@ViewInject(R.id.pro_days_lock)
	private TextView daysLockView;
	@ViewInject(R.id.pro_amt_ins)
	private TextView amtInsView;
	@ViewInject(R.id.pro_amt_quit)
	private TextView amtQuitView;
	@ViewInject(R.id.pro_nepr)
	private TextView neprView;

	/**
	 * Intent extra key for the product code, read by OrderSureActivity.
	 */
	static final String proCodeKey = "pro_code";
	private ProductDetails productDetails;
	private int buyAccount;
	private String proCode;
	private DbActivityManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ViewUtils.inject(this);

		dbManager = DbActivityManager.getInstance();
		dbManager.addActivity(this);

		// 初始化组件数据
		bindDetails();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.removeActivity(this);
	}

	/**
	 * 确认检查加入信息
	 * 
	 * @param view
	 */
	public void onSure(View view) {
		Intent sureIntent = new Intent(this, OrderSureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ManageMoneyFragment.productDetailsKey,
				productDetails);
		sureIntent.putExtra(proCodeKey, proCode);
		sureIntent.putExtra(ProductDetailActivity.buyAccountKey, buyAccount);

		sureIntent.putExtras(bundle);
		startActivity(sureIntent);
	}

	/**
	 * 返回上一个Activity
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 初始化对应数据
	 */
	private void bindDetails() {
		// Needs the extras put by ProductDetailActivity.onJoin; with no extras getExtras returns
		// null and the next line throws.
		Bundle b = getIntent().getExtras();
		productDetails = (ProductDetails) b
				.getSerializable(ManageMoneyFragment.productDetailsKey);
		// getInt returns 0 if the key is missing.
		buyAccount = b.getInt(ProductDetailActivity.buyAccountKey);

		proCode = productDetails.getPro_code();
		buyAmtView.setText(buyAccount + "");
		proDaysView.setText(productDetails.getPro_days().toString() + "天");
		interestRateView.setText(productDetails.getPro_interest_rate()
				.toString());
		// Same days value as proDaysView, without the "天" suffix.
		daysLockView.setText(productDetails.getPro_days().toString());
		amtInsView.setText(formatRate(productDetails.getPro_amt_ins()
				.toString()));

		// 提前退出费用
		amtQuitView.setText(productDetails.getPro_amt_quit().toString() + "%");
		neprView.setText(productDetails.getPro_nepr().toString());
	}

	private String formatRate(String rateStr) {
		// Only the exact string "0" becomes "无"; "0.0" gets a "%" like any other value, unlike
		// ProductDetailActivity.formatPercent.
		return "0".equals(rateStr) ? "无" : rateStr + "%";
	}

}
