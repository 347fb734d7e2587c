/*
 * Withdrawal form where the user types the card number and branch name and picks the bank and
 * province-city through child activities. onCreate shows the masked name and cc from preferences
 * and requests the asset query. onSureDeposit checks the amount, the balance and every field in a
 * fixed order, then sends a UserCash GET whose text values are URL-encoded. Results from the bank
 * and place pickers are matched by request codes 100 and 1000.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.AmountTextWatcher;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpUtilsFactory;
import com.tordefen.utils.NameMasker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提现
 */
public class DepositActivity extends BaseActivity {

	private String mobile;
	private com.lidroid.xutils.HttpUtils utils;

	@ViewInject(R.id.edit_deposit_money)
	EditText moneyInput;
	@ViewInject(R.id.tv_deposit_money_wait)
	TextView waitMoneyView;
	@ViewInject(R.id.tv_deposit_bank)
	private TextView bankView;
	@ViewInject(R.id.tv_deposit_uf_name)
	private TextView ufNameView;
	@ViewInject(R.id.tv_deposit_cc)
	private TextView ccView;
	@ViewInject(R.id.tv_deposit_place)
	private TextView placeView;
	@ViewInject(R.id.edit_deposit_bank_number)
	private TextView bankNumberView;

	@ViewInject(R.id.edit_deposit_webpoint)
	private EditText webPointInput;

	String bankId;
	private String amount;
	private String userName;
	/**
	 * Stays empty until a bank is picked, and onSureDeposit refuses to submit while it is empty.
	 */
	private String bankKey = "";

	private String bankNumber;
	private String cityDesc;
	private String cc;
	/**
	 * Defaults to 0.0, so until another value is stored any amount above zero fails the balance
	 * check.
	 */
	double balance;
	private String province;
	private String city;
	private String area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		ViewUtils.inject(this);

		utils = HttpUtilsFactory.create();
		loadUserInfo();
		loadAssetInfo();
		
		
		// AmountTextWatcher watches moneyInput and reports through an AmountChangeCallback bound
		// to this activity.
		moneyInput.addTextChangedListener(new AmountTextWatcher(moneyInput,
				new AmountChangeCallback(DepositActivity.this)));
	}
	
	/**
	 * 加载资产信息
	 */
	private void loadAssetInfo(){
		// mobile is stored here and reused later as uf_mob in the withdrawal URL.
		mobile = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"UF_MOB", "");
		String url = "http://api.finance.example/userAsset/v2/UserAssertQuery" + "?uf_mob=" + mobile;
		showProgressDialog();
		HttpRequestHelper.getInstance().get(url, new DepositAssetResponseListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the bank picker and 1000 the place picker. The place result stores
		// the province and city used later in the URL.
		if (requestCode == 100 && resultCode == 101) {
			bankKey = data.getStringExtra("bank_name");
			bankView.setText(data.getStringExtra("bank_name"));
		}
		if (requestCode == 1000 && resultCode == 201) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			placeView.setText(province+"-"+city);
		}
	}

	public void loadUserInfo(){
		userName = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"uf_name", "");
		cc = getSharedPreferences("user_info", MODE_PRIVATE).getString("uf_cc", "");
		
		ccView.setText("("+cc+")");
		ufNameView.setText(NameMasker.mask(userName));
	}

	/**
	 * 提现
	 * 
	 * @param view
	 */
	public void onSureDeposit(View view) {
		amount = moneyInput.getText().toString().trim();
		bankNumber = bankNumberView.getText().toString().trim();
		String place = placeView.getText().toString().trim();
		String webPoint = webPointInput.getText().toString().trim();
		Log.i("Deposit", "=="+webPoint);
		// Checks stop at the first failure. The minimum applies only from 0 up: 50 is rejected,
		// 100 passes, and 150 passes only if balance is at least 150.
		if ("".equals(amount)) {
			Toast.makeText(this, "请输入提现金额", 100).show();
		} else if (Double.parseDouble(amount) > balance) {
			Toast.makeText(this, "提现金额大于剩余金额", 100).show();
		} else if (Double.parseDouble(amount) < 100&&Double.parseDouble(amount) >= 0) {
			Toast.makeText(this, "请输入大于100元金额", 100).show();
		} else if ("".equals(bankKey)) {
			Toast.makeText(this, "请选择开户行", 100).show();
		} else if ("".equals(bankNumber)) {
			Toast.makeText(this, "请输入银行卡号", 100).show();
		} else if ("".equals(place)) {
			Toast.makeText(this, "请选择开户所在地", 100).show();
		} else if ("".equals(webPoint)) {
			Toast.makeText(this, "请输入支行名称", 100).show();
		} else if(webPoint.contains(" ")){
			Toast.makeText(this, "请检查支行名称，不能包含空格", 100).show();
		} else {
		    String  bk_name_su="";
		    String encodedQuery = "";
		    // Text values are UTF-8 encoded for the query. Every Java platform supports UTF-8, so
		    // the catch is not expected to run.
		    try {
				 bk_name_su = URLEncoder.encode(webPoint,"UTF-8");
				 encodedQuery = "&bk_acc=" + URLEncoder.encode(bankNumber, "UTF-8") + "&bk_key=" + URLEncoder.encode(bankKey, "UTF-8") + "&province=" + URLEncoder.encode(province, "UTF-8")
						 + "&city=" + URLEncoder.encode(city, "UTF-8") + "&uf_name=" + URLEncoder.encode(userName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "http://api.finance.example/userAsset/v2/UserCash" + 
					"?qu_amt=" + amount +
					encodedQuery +
					"&bk_name_su=" + bk_name_su + 
					"&uf_mob=" + mobile +
					"&uf_from=" + 5;
			showProgressDialog();
			HttpRequestHelper.getInstance().get(url, new DepositCashResponseListener(this));
		}
	}

	/**
	 * 跳转到提现说明
	 */
	public void onDepositDocument(View view) {
		Intent intent = new Intent(this, DepositDocumentActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择开户行所在地
	 * @param view
	 */
	public void onSelectPlace(View view) {
		Intent intent = new Intent(this, SelectPlaceActivity.class);
		// Sends the bank name as shown in bankView, which is empty text if no bank has been
		// picked.
		intent.putExtra("bank_name", bankView.getText().toString());
		startActivityForResult(intent, 1000);
	}

	/**
	 * 选择开户银行
	 * @param view
	 */
	public void onSelectBank(View view) {
		Intent intent = new Intent(this, SelectBankActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * 充值提现记录
	 * @param view
	 */
	public void onDeposit(View view){
		Intent intent = new Intent(this, DepositRecordActivity.class);
		startActivity(intent);
	}
	
	public void back(View view) {
		this.finish();
	}
}
