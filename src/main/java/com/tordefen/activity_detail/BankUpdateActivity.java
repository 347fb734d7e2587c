/*
 * Edits or deletes one saved bank card. The card comes in the launching Intent and fills both the
 * fields and the views. The user can pick the bank, province-city and branch again through child
 * activities, request an SMS verification code, then send an update or a delete as an HTTP GET.
 * Picking an earlier step again clears the later views, so the validators make the user redo the
 * chain in order.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.utils.BankNameFormatter;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.NameMasker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改银行卡信息
 */
public class BankUpdateActivity extends BaseActivity{
	private String userName;
	/**
	 * userMobile (UF_MOB) and phoneNumber (phone_NUM) are separate preference entries. The code
	 * request sends phoneNumber as uf_mob, while the update sends userMobile as uf_mob and
	 * phoneNumber as uf_mobile.
	 */
	private String userMobile;
	private String phoneNumber;
	
	private String bankName;
	private String account;
	private String province;
	private String city;
	private String branchName;
	private String bankId;
	

	/**
	 * Request codes for the child activities. The branch picker is also launched with
	 * bankRequestCode, so bank and branch results are told apart only by result code: 101 for a
	 * bank, 301 for a branch.
	 */
	private int bankRequestCode = 100;
	private int placeRequestCode = 200;
	private int branchRequestCode = 300;
	private String randomCode;
	
	@ViewInject(R.id.bank_update_uf_name)
	private TextView ufNameView;
	@ViewInject(R.id.bank_update_bk_name)
	private TextView bankNameView;
	@ViewInject(R.id.bank_update_bk_account)
	private EditText bankAccountInput;
	@ViewInject(R.id.bank_update_place_name)
	private TextView placeNameView;
	@ViewInject(R.id.bank_update_branch_name)
	private TextView branchNameView;
	@ViewInject(R.id.bank_update_auth_code)
	private EditText authCodeInput;
	
	@ViewInject(R.id.bank_update_title)
	private TextView titleView;
	
	@ViewInject(R.id.button3)
	Button codeButton;
	
	private Toast toast;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject so the annotated views can be found.
		// Injection must come before loadBankMessage, which writes into those views.
		setContentView(R.layout.activity_bank_card_update);
		
		ViewUtils.inject(this);
		//获取用户姓名
		userName = getSharedPreferences("user_info", MODE_PRIVATE).getString("uf_name", "");
		phoneNumber = getSharedPreferences("user_info", MODE_PRIVATE).getString("phone_NUM", "");
		userMobile = getSharedPreferences("user_info", MODE_PRIVATE).getString("UF_MOB", "");
		//加载信息
		loadBankMessage();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A new bank blanks the place and branch views. validateBankForBranch and
		// checkBankBeforeCode test those view texts, so the user must pick both again before
		// requesting a code. The province, city and branchName fields keep their old values until
		// replaced.
		if(requestCode == bankRequestCode && resultCode == 101){
			
			bankName = data.getStringExtra("bank_name");
			bankNameView.setText(bankName);
			placeNameView.setText("");
			branchNameView.setText("");
			
		}else if (requestCode == placeRequestCode && resultCode == 201) {
			
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			// The text becomes province-city, e.g. "A" and "B" give "A-B". The branch view is
			// blanked so a branch must be chosen again for the new place.
			placeNameView.setText(province + "-" + city);
			branchNameView.setText("");
			
		}else if (requestCode == bankRequestCode && resultCode == 301) {
			
			branchName = data.getStringExtra("branch_name");
			branchNameView.setText(branchName);
		}
	}
	/**
	 * 关闭
	 * @param view
	 */
	public  void back(View view){
		this.finish();
	}
	
	public void onBankSelect(View view){
		Intent intent = new Intent(this, SelectBankActivity.class);
		startActivityForResult(intent, bankRequestCode);
	}
	public void onPlaceSelect(View view){
		if(!validateBankForPlace()){
			return;
		}
		Intent intent = new Intent(this, SelectPlaceActivity.class);
		intent.putExtra("bank_name", bankName);
		startActivityForResult(intent, placeRequestCode);
	}
	/**
	 * 选择支行
	 * @param view
	 */
	public void onBranch(View view){
		if(!validateBankForBranch()){
			return;
		}
		Intent intent = new Intent(this, BankBranchActivity.class);
		intent.putExtra("bank_name", bankName);
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		startActivityForResult(intent, bankRequestCode);
	}
	
	CountDownTimer countDownTimer;
	
	/**
	 * 获取验证码
	 * @param view
	 */
	public void onAccessCode(View view){
		if(!checkBankBeforeCode()){
			return;
		}
		 // The 60-second countdown begins as soon as validation passes, before the GET is issued.
		 startCountDown();
		 authCodeInput.setClickable(false);
		 String sendCodeUrl = "http://api.finance.example/mobLogin/v2/changeBankRadom?uf_mob="+phoneNumber;
		 Log.i("", "=="+sendCodeUrl);
		  HttpRequestHelper.getInstance().get(sendCodeUrl, new SendCodeResponseListener(this));
	}
	
	
	
	
	/**
	 * 更新银行卡信息
	 * @param view
	 */
	public void onUpdate(View view){
		
		// Every field, including the verification code, must be non-empty. The check reads the
		// view texts, while the URL below is built from the stored fields.
		if(!validateBankForUpdate()){
			return;
		}
		
		showProgressDialog();
		
		account = bankAccountInput.getText().toString().trim();
		randomCode = authCodeInput.getText().toString().trim();
		
		
		String url = "http://api.finance.example/sam/v2/updateBankInfo";
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run.
		try {
			// 只在地址中编码，已选的值不变（修改失败后可再次提交）
			url += "?bk_name="+URLEncoder.encode(bankName, "UTF-8")+
				"&province_name="+URLEncoder.encode(province, "UTF-8")+
				"&city_name="+URLEncoder.encode(city, "UTF-8")+
				"&branch_name="+URLEncoder.encode(branchName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url+
				"&bk_account="+account+
				"&uf_mob="+userMobile+
				"&uf_mobile="+phoneNumber+
				"&random="+randomCode+
				"&id="+bankId;
		HttpRequestHelper.getInstance().get(url, new UpdateResponseListener(this));
			
	}
	
	/**
	 * 删除银行卡
	 * @param view
	 */
	public void onDelete(View view){
		// Deletion reuses the update checks, so a verification code must be entered even though
		// only bankId is sent.
		if(!validateBankForUpdate()){
			return;
		}
		showProgressDialog();
		String url = "http://api.finance.example/sam/v2/delBankInfo"+
				"?id="+bankId;
		  HttpRequestHelper.getInstance().get(url, new DeleteResponseListener(this));
		
	}
	
	private void loadBankMessage() {
		// The launching Intent must carry a BankManageMessage under bank_message. Otherwise
		// getSerializableExtra returns null and the getters below throw.
		BankManageMessage bankMessage = (BankManageMessage) getIntent().getSerializableExtra("bank_message");

		bankName = BankNameFormatter.getBankName(bankMessage.getBank());
		account = bankMessage.getAccount();
		province = bankMessage.getProvince();
		city = bankMessage.getCity();
		branchName = bankMessage.getBranch();
		bankId = bankMessage.getID();
		
		ufNameView.setText(NameMasker.mask(userName));
		bankNameView.setText(bankName);
		titleView.setText(bankName);
		bankAccountInput.setText(account);
		placeNameView.setText(province + "-" + city);
		branchNameView.setText(branchName);
	}
	
	/**
	 * 获取验证码的倒计时
	 */
    private void startCountDown() {
    	// 60000 ms in total with 1000 ms ticks, which gives 60 one-second ticks.
    	countDownTimer = new CodeCountDownTimer(BankUpdateActivity.this, 60000, 1000).start();
	}
    /**
     * 获取验证码前的校验
     */
	private boolean checkBankBeforeCode(){
		// Checks run in form order and stop at the first empty field, showing one toast for it.
		if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
			showToast("请选择开户银行");
		}else if(TextUtils.isEmpty(bankAccountInput.getText().toString().trim())){
			showToast("请输入银行卡号");
		}else if (TextUtils.isEmpty(placeNameView.getText().toString().trim())) {
			showToast("请选择开户银行所在地");
		}else if (TextUtils.isEmpty(branchNameView.getText().toString().trim())) {
			showToast("请选择开户支行");
		}else{
			return true;
		}
		return false;
	}
	/**
	 * 更新、删除前的校验
	 */
	private boolean validateBankForUpdate(){
		// Same chain as checkBankBeforeCode plus the verification code, making it the strictest of
		// the four validators.
		if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
			showToast("请选择开户银行");
		}else if(TextUtils.isEmpty(bankAccountInput.getText().toString().trim())){
			showToast("请输入银行卡号");
		}else if (TextUtils.isEmpty(placeNameView.getText().toString().trim())) {
			showToast("请选择开户银行所在地");
		}else if (TextUtils.isEmpty(branchNameView.getText().toString().trim())) {
			showToast("请选择开户支行");
		}else if (TextUtils.isEmpty(authCodeInput.getText().toString().trim())) {
			showToast("请输入验证码");
		}else{
			return true;
		}
		return false;
	}
	/**
	 * Requires bank, account and place, the steps that come before choosing a branch.
	 */
	private boolean validateBankForBranch(){
		if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
			showToast("请选择开户银行");
		}else if(TextUtils.isEmpty(bankAccountInput.getText().toString().trim())){
			showToast("请输入银行卡号");
		}else if (TextUtils.isEmpty(placeNameView.getText().toString().trim())) {
			showToast("请选择开户银行所在地");
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * Requires only bank and account, the steps that come before choosing a place.
	 */
	private boolean validateBankForPlace(){
		if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
			showToast("请选择开户银行");
		}else if(TextUtils.isEmpty(bankAccountInput.getText().toString().trim())){
			showToast("请输入银行卡号");
		}else{
			return true;
		}
		return false;
	}
	
	final void showToast(String content){
		// One Toast is created lazily and reused, so a new message replaces the current text
		// instead of adding another Toast.
		if(toast == null){
			toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		}else{
			toast.setText(content);
		}
		toast.show();
	}
}
