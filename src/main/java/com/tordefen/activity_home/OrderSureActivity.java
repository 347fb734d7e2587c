/*
 * Final purchase step. It reads the product, amount and code from the intent and builds the buy
 * request's query from the stored mobile number, the amount and the product code. The query goes
 * to SureClickListener, and clicks on agreeImage go to AgreeClickListener; agreed starts false.
 * The listener classes call back into showBuyError, showConfirmDialog, showSuccessDialog and
 * finishRelatedActivities. All dialogs come from one shared CustomDialog.Builder, so each method
 * sets the title and message again before creating a new dialog.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.ProductDetails;
import com.tordefen.db.DbActivityManager;
import com.tordefen.widget.CustomDialog;

public class OrderSureActivity extends BaseActivity
{
	@ViewInject(R.id.btn_sure)
	Button sureButton;
	@ViewInject(R.id.buy_amt)
	private TextView buyAmtView;
	@ViewInject(R.id.img_agree)
	ImageView agreeImage;
	
	@ViewInject(R.id.tv_ordersure_uf_name)
	private TextView userNameView;

	private DbActivityManager dbManager;
	private CustomDialog.Builder dialogBuilder;
	int buyAccount;
	String proCode;
	ProductDetails productDetails;
	private int pendingFlag;
	boolean agreed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_sure);
		ViewUtils.inject(this);
		dbManager = DbActivityManager.getInstance();
		dialogBuilder = new CustomDialog.Builder(this);
		
		// 取得用户姓名
		String name = getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("uf_name", "");
		userNameView.setText(name);

		Intent intent = getIntent();
		productDetails = (ProductDetails) intent.getExtras().getSerializable(
				ManageMoneyFragment.productDetailsKey);
		// Defaults to 0 if the extra is missing.
		buyAccount = intent.getIntExtra(
				ProductDetailActivity.buyAccountKey, 0);
		proCode = intent.getStringExtra(OrderDetailActivity.proCodeKey);

		// UF_MOB defaults to null, and concatenation then puts "null" into the query.
		String mobile = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE).getString("UF_MOB", null);

		buyAmtView.setText(buyAccount + "");

		StringBuilder sb = new StringBuilder();
		// Values are appended as they are, e.g. amount 500 gives
		// "?uf_mob=<mobile>&buy_amt=500&pro_code=<code>".
		sb.append("?uf_mob=" + mobile);

		sb.append("&buy_amt=" + buyAccount);
		sb.append("&pro_code=" + proCode);

		agreeImage.setOnClickListener(new AgreeClickListener(this));
		sureButton.setOnClickListener(new SureClickListener(this, sb));
	}

	/**
	 * 显示购买错误提示对话框
	 * 
	 * @param errorString
	 */
	final void showBuyError(String errorString)
	{
		dialogBuilder.setTitle("提示...");

		// "UT" means below the minimum investment, "UP" above the cap and "US" above the remaining
		// total; any other string is shown as it is.
		if ("UT".equals(errorString))
		{
			dialogBuilder.setMessage("用户购买金额不能小于产品起投金额,请重新填写");
		} else if ("UP".equals(errorString))
		{
			dialogBuilder.setMessage("用户购买金额不能大于产品封顶金额，请重新填写");
		} else if ("US".equals(errorString))
		{
			dialogBuilder.setMessage("用户购买金额不能大于产品剩余总额，请重新填写");
		} else
		{
			dialogBuilder.setMessage(errorString);
		}

		dialogBuilder.setPositiveButton("确定",
				new ErrorConfirmListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * 显示是否继续加入的确认对话框
	 * 
	 * @param message 提示内容
	 */
	final void showConfirmDialog(String message)
	{
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton("确定",
				new RetryConfirmListener(this));
		dialogBuilder.setNegativeButton("取消",
				new RetryCancelListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * 显示购买成功对话框
	 */
	final void showSuccessDialog()
	{
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("购买成功!");
		dialogBuilder.setPositiveButton("确定",
				new SuccessConfirmListener(this));
		dialogBuilder.create().show();
	}

	public void onRead(View view)
	{
		Intent intent = new Intent(this, ReadActivity.class);

		// Index 1 opens the plan agreement and 2 the borrowing agreement; any other view id starts
		// ReadActivity with no index extra.
		switch (view.getId())
		{
			case R.id.tordefen_plan:
				intent.putExtra("index", 1);
				break;

			case R.id.tordefen_borrow:
				intent.putExtra("index", 2);
				break;
		}

		startActivity(intent);
	}

	/**
	 * 关闭购买相关页面
	 */
	public void finishRelatedActivities()
	{
		// Both screens registered themselves in DbActivityManager on create; finishing them means
		// back does not return into the purchase flow.
		Activity proDetailActivity = dbManager.getActivity(ProductDetailActivity.class);
		Activity orderDetailActivity = dbManager.getActivity(OrderDetailActivity.class);
		dbManager.finishActivity(proDetailActivity);
		dbManager.finishActivity(orderDetailActivity);
	}

	/**
	 * 返回上一个Activity
	 * 
	 * @param view
	 */
	public void back(View view)
	{
		finish();
	}

}
