/*
 * Shows one product from the ProductDetails passed in the intent and collects the amount the user
 * wants to invest. onJoin requires the user_info preference "UF_IS_CERT" to be "1", a non-empty
 * amount and an amount of at least 100, then opens OrderDetailActivity with the product and the
 * amount. Edits to the amount go to BuyAmountTextWatcher, and taps on the root layout go to
 * ProductRootClickListener. Registering with DbActivityManager lets OrderSureActivity finish this
 * screen after a purchase.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.ProductDetails;
import com.tordefen.db.DbActivityManager;
import com.tordefen.widget.CustomDialog;

public class ProductDetailActivity extends BaseActivity
{
	@ViewInject(R.id.pro_buy_count)
	private TextView buyCountView;
	@ViewInject(R.id.pro_total_money)
	private TextView totalMoneyView;
	@ViewInject(R.id.pro_ea_t)
	private TextView eaTView;
	@ViewInject(R.id.pro_amt_avg)
	private ImageView amtAvgImage;
	@ViewInject(R.id.pro_amt_ins)
	private TextView amtInsView;
	@ViewInject(R.id.pro_amt_quit)
	private TextView amtQuitView;
	@ViewInject(R.id.pro_type_quit)
	private TextView typeQuitView;
	@ViewInject(R.id.pro_residual)
	private TextView residualView;
	@ViewInject(R.id.pro_buy_wait)
	private TextView buyWaitView;
	@ViewInject(R.id.rl)
	private RelativeLayout rootLayout;
	

	@ViewInject(R.id.btn_join)
	private Button joinButton;
	@ViewInject(R.id.buy_account)
	EditText buyAccountInput;
	@ViewInject(R.id.tv123)
	private TextView msgView;

	/**
	 * Bundle key for the amount. OrderDetailActivity reads it with getInt and OrderSureActivity
	 * with getIntExtra; both work because putExtras copies the bundle's entries into the intent's
	 * extras.
	 */
	static final String buyAccountKey = "buy_account";

	private ProductDetails productDetails;
	private CustomDialog.Builder certDialogBuilder;
	private DbActivityManager dbManager;

	/**
	 * Parsed from pro_buy_s and shown in the input hint; stays 0 when pro_buy_s is empty.
	 */
	private int minAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		ViewUtils.inject(this);

		dbManager = DbActivityManager.getInstance();
		dbManager.addActivity(this);

		// 初始化组件数据
		bindDetails();

		// 初始化实名认证提示
		initCertDialog();

		joinButton.setEnabled(true);
		rootLayout.setOnClickListener(new ProductRootClickListener(this));

		buyAccountInput.addTextChangedListener(new BuyAmountTextWatcher(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.product_detail, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dbManager.removeActivity(this);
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

	/**
	 * 初始化投标详情列表对应数据
	 */
	public void bindDetails()
	{
		productDetails = (ProductDetails) getIntent().getExtras()
				.getSerializable(ManageMoneyFragment.productDetailsKey);

		// 依次初始化相应列表项数据
		buyCountView.setText(productDetails.getPro_buy_count().toString());
		totalMoneyView.setText(productDetails.getPro_total_money().toString());
		residualView.setText(productDetails.getPro_residual().toString());
		eaTView.setText(productDetails.getPro_ea_t().toString());

		// pro_type "0" hides the image and any other value shows it; the message text is set the
		// same way in both branches.
		if (productDetails.getPro_type().equals("0"))
		{
			// 隐藏图片标记,0 隐藏，其他显示
			amtAvgImage.setVisibility(View.INVISIBLE);
			msgView.setText(productDetails.getPro_msg());
		} else
		{
			amtAvgImage.setVisibility(View.VISIBLE);
			msgView.setText(productDetails.getPro_msg());
		}

		// The quit fee was scaled by 100 when the product was built, so a zero fee arrives as
		// "0.0" and shows "无", while "50.0" shows "50.0%".
		amtInsView.setText(formatPercent(productDetails.getPro_amt_ins()
				.toString()));
		amtQuitView.setText(formatPercent(productDetails.getPro_amt_quit()
				.toString()));
		typeQuitView.setText(productDetails.getPro_type_quit().toString());
		buyWaitView.setText(productDetails.getPro_buy_s().toString() + "-"
				+ productDetails.getPro_buy_m().toString());

		// A non-empty pro_buy_s must be a plain integer string; "100.00" throws
		// NumberFormatException here.
		if (!TextUtils.isEmpty(productDetails.getPro_buy_s()))
		{
			minAmount = Integer.parseInt(productDetails.getPro_buy_s());

			// 设置购买编辑框提示文字
			buyAccountInput.setHint("加入金额≥" + minAmount);
		}
	}

	/**
	 * 加入投标
	 * 
	 * @param view
	 */
	public void onJoin(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_join:

				// 若未实名认证，则显示实名认证提示框
				if (!"1".equals(getSharedPreferences("user_info", Activity.MODE_PRIVATE)
						.getString("UF_IS_CERT", "-1")))
				{
					certDialogBuilder.create().show();
				} else
				{
					String accountStr = buyAccountInput.getText().toString()
							.trim();

					// An amount that is empty after trimming shows a toast and goes no further.
					if ("".equals(accountStr) || accountStr == null)
					{
						Toast.makeText(this, "请输入金额", 100)
								.show();
					} else
					{
						// Text that is not an integer, or a value over 2147483647, throws
						// NumberFormatException.
						int buyAccount = Integer.parseInt(accountStr);

						// Example: 99 shows the toast, while 100 opens OrderDetailActivity.
						if (buyAccount < 100)
						{
							Toast.makeText(this, "请输入大于等于100的金额",
									100).show();
						} else
						{
							Intent detailIntent = new Intent(this,
									OrderDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable(ManageMoneyFragment.productDetailsKey,
									productDetails);
							bundle.putInt(buyAccountKey, buyAccount);
							detailIntent.putExtras(bundle);
							startActivity(detailIntent);
						}
					}
				}
				break;
		}
	}

	/**
	 * 初始化实名认证提示框显示
	 */
	private void initCertDialog()
	{
		certDialogBuilder = new CustomDialog.Builder(this);
		certDialogBuilder.setTitle("提示");
		certDialogBuilder.setMessage("请先实名认证");
		// The dialog created here is discarded; onJoin calls create again after both buttons are
		// set, so the dialog it shows has both buttons.
		certDialogBuilder.create();
		certDialogBuilder
				.setPositiveButton("确定", new CertConfirmListener(this));
		certDialogBuilder.setNegativeButton("取消",
				new CertCancelListener(this));
	}

	/**
	 * 格式化页面上的百分比
	 * 
	 * @param rateStr
	 * @return
	 */
	private String formatPercent(String rateStr)
	{
		return "0".equals(rateStr) || "0.0".equals(rateStr) ? "无" : rateStr
				+ "%";
	}

	public void onScreen(View view)
	{
		InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the window that holds the clicked view.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
