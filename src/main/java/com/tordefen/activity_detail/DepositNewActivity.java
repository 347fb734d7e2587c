/*
 * Withdrawal against a saved card. onCreate requests the asset query, and the user picks a card in
 * BankManageActivity, which returns a BankManageMessage. The card's id is the only card data sent.
 * onSureDeposit checks the card, amount, balance and minimum in that order, then sends a UserCash
 * GET with the amount, id and mobile.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.utils.AmountTextWatcher;
import com.tordefen.utils.BankNameFormatter;
import com.tordefen.utils.HttpRequestHelper;

/**
 * 提现
 */
public class DepositNewActivity extends BaseActivity {

	private String mobile;

	@ViewInject(R.id.edit_deposit_money)
	private EditText moneyInput;
	@ViewInject(R.id.tv_deposit_money_wait)
	TextView waitMoneyView;
	@ViewInject(R.id.deposit_new_bank_pic)
	private ImageView bankPicView;
	//银行名称
	@ViewInject(R.id.deposit_new_bank_name)
	private TextView bankNameView;
	//卡号尾号
	@ViewInject(R.id.deposit_new_bank_number)
	private TextView bankNumberView;
	@ViewInject(R.id.deposit_new_bank)
	private TextView bankView;

	
	/**
	 * Null until a card is picked. TextUtils.isEmpty treats null as empty, so submission is
	 * refused until then.
	 */
	private String bankId;
	private String amount;

	String bankHolder;
	
	/**
	 * Defaults to 0.0, so until another value is stored any amount above zero fails the balance
	 * check.
	 */
	double balance;
	
	
	private int bankRequestCode = 100;

	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_new);
		ViewUtils.inject(this);

		//加载资产信息
		loadAssetInfo();
		
		// AmountTextWatcher watches moneyInput and reports to a DepositNewAmountCallback bound to
		// this activity.
		moneyInput.addTextChangedListener(new AmountTextWatcher(moneyInput,
				new DepositNewAmountCallback(DepositNewActivity.this)));
	}
	
	/**
	 * 加载资产信息
	 */
	private void loadAssetInfo(){
		mobile = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"UF_MOB", "");
		String url = "http://api.finance.example/userAsset/v2/UserAssertQuery" + "?uf_mob=" + mobile;
		showProgressDialog();
		HttpRequestHelper.getInstance().get(url, new DepositNewAssetResponseListener(this));
	}
	

	/**
	 * 提现
	 * 
	 * @param view
	 */
	public void onSureDeposit(View view) {
		amount = moneyInput.getText().toString().trim();
		// Only the missing-card message uses the reused toast; the other messages create a new
		// Toast each time. The minimum applies from 0 up, e.g. 99.5 is rejected and 100 passes.
		if (TextUtils.isEmpty(bankId)) {
			showToast("请选择银行卡");
		}else if ("".equals(amount)) {
			Toast.makeText(this, "请输入提现金额", 100).show();
		} else if (Double.parseDouble(amount) > balance) {
			Toast.makeText(this, "提现金额大于剩余金额", 100).show();
		} else if (Double.parseDouble(amount) < 100&&Double.parseDouble(amount) >= 0) {
			Toast.makeText(this, "请输入大于100元金额", 100).show();
		} else {
			
			String url = "http://api.finance.example/userAsset/v2/UserCash" + 
					"?qu_amt=" + amount +
					"&id=" + bankId + 
					"&uf_mob=" + mobile +
					"&uf_from=" + 5;
			showProgressDialog();
			HttpRequestHelper.getInstance().get(url, new DepositNewCashResponseListener(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == bankRequestCode && resultCode == 101) {
			
			// The picker returns the card under bank_select. The placeholder view is hidden, and
			// the card's icon, name and last digits are shown in its place.
			BankManageMessage selectedBank = (BankManageMessage) data.getSerializableExtra("bank_select");
			bankView.setVisibility(View.GONE);
			bankPicView.setImageResource(BankNameFormatter.getBankIcon(selectedBank.getBank()));
			bankNameView.setText(BankNameFormatter.getBankName(selectedBank.getBank()));
			// Shown as 尾号 followed by the tail that BankNameFormatter takes from the account.
			bankNumberView.setText("尾号 "+BankNameFormatter.getTailNumber(selectedBank.getAccount()));
			bankId = selectedBank.getID();
		} 
	}


	/**
	 * 选择开户银行
	 * 
	 * @param view
	 */
	public void onBankSelect(View view) {
		Intent intent = new Intent(this, BankManageActivity.class);
		// The extra key is requstCode and its value is deposit_new. Result code 101 marks a chosen
		// card.
		intent.putExtra("requstCode", "deposit_new");
		startActivityForResult(intent, bankRequestCode);
	}
	/**
	 * 查看充值提现记录
	 * @param view
	 */
	public void onDeposit(View view) {
		Intent intent = new Intent(this, DepositRecordActivity.class);
		startActivity(intent);
	}

	public void onDepositDocument(View view) {
		Intent intent = new Intent(this, DepositDocumentActivity.class);
		startActivity(intent);
	}
	
	public void back(View view) {
		this.finish();
	}
	
	final void showToast(String content) {
		if (toast == null) {
			toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
		}
		toast.show();
	}
}
