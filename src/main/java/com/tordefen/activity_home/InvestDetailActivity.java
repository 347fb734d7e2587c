/*
 * Shows one product's details, fetched by the "bid" extra, plus an amount input and a confirm
 * button. The amount field is watched by AmountTextWatcher, which reports changes to
 * AmountChangeCallback, and the confirm button is handled by InvestSureClickListener. A
 * CustomDialog.Builder asking for real-name verification is configured up front with confirm and
 * cancel listeners. Two public handlers open the joined-person list with bid and the borrower
 * screen with uid.
 */
package com.tordefen.activity_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.AmountTextWatcher;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.widget.CustomDialog;

/**
 * 理财里面的产品详细
 */
public class InvestDetailActivity extends BaseActivity {
	/**
	 * Extra keys; BID is the one used to read the product id.
	 */
	public static final String UID = "uid";
	public static final String BID = "bid";

	@ViewInject(R.id.tv_invest_name)
	TextView investName;
	@ViewInject(R.id.borrow_account_scale)
	TextView borrowAccountScale;
	@ViewInject(R.id.tv_borrow_apr)
	TextView borrowApr;
	@ViewInject(R.id.tv_person_count)
	TextView personCount;
	@ViewInject(R.id.tv_invest_account)
	TextView investAccount;
	@ViewInject(R.id.tv_account_wait)
	TextView accountWait;
	@ViewInject(R.id.tv_borrow_period)
	TextView borrowPeriod;
	@ViewInject(R.id.tv_borrow_style)
	TextView borrowStyle;
	@ViewInject(R.id.edit_input_money)
	EditText inputMoney;
	@ViewInject(R.id.btn_invest_sure)
	private Button investSureButton;
	TextView indemnityText;

	String uid;
	String bid;

	CustomDialog.Builder dialogBuilder;

	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_detail);

		// Injection needs the content view set first; indemnityText has no annotation, so it is
		// looked up by hand on the next line.
		ViewUtils.inject(this);
		indemnityText = (TextView) findViewById(R.id.indemnity);
		bid = getIntent().getStringExtra(BID);
		getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UF_MOB", "");

		loadDetail();

		// This only configures the builder; it does not create or show the dialog.
		initDialogBuilder();

		AmountTextWatcher amountTextWatcher = new AmountTextWatcher(inputMoney,
				new AmountChangeCallback(this));
		inputMoney.addTextChangedListener(amountTextWatcher);

		investSureButton.setOnClickListener(new InvestSureClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.product_detail, menu);
		return true;
	}

	private void loadDetail() {
		String bid = getIntent().getStringExtra(BID);
		// The URL is built even when bid is null, but it is only logged in that case.
		String url = "http://api.example/sca/v2/getScatView?bid=" + bid;
		Log.i("invest", "==" + url);

		// The request and progress dialog happen only for a non-null, non-empty bid; otherwise the
		// views keep their layout defaults.
		if (null != bid && bid.length() != 0) {
			showProgressDialog();
			HttpRequestHelper.getInstance().get(url, new InvestDetailCallback(this));
		}
	}

	private void showDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new InvestDialogListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 初始化 DialogBuilder
	 */
	private void initDialogBuilder() {
		dialogBuilder = new CustomDialog.Builder(this);
		dialogBuilder.setTitle("提示...");
		dialogBuilder.setMessage("请先实名认证");
		dialogBuilder.setPositiveButton("确定", new InvestCertConfirmListener(this));
		dialogBuilder.setNegativeButton("取消", new InvestCancelListener(this));
	}

	public void onJoinedPerson(View view) {
		Intent intent = new Intent(this, JoinedPersonActitvity.class);
		// Passes the bid read in onCreate.
		intent.putExtra("bid", bid);
		startActivity(intent);
	}

	public void onBorrowDetail(View view) {
		Intent intent = new Intent(this, BorrowerDetailsActivity.class);
		intent.putExtra("uid", uid);
		startActivity(intent);
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view
	 */
	public void onScreen(View view) {
		// Hides the keyboard using the window token of the view that was tapped; flag 0 means no
		// special hide options.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
