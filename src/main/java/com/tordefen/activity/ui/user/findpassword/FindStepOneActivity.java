/*
 * Runs the first step of password recovery: it takes a phone number and an ID card number, checks
 * them with the server, and then asks for a verification code. The next button checks that the
 * trimmed phone is 11 characters long. It then calls findPwd, and on a successful reply findPwd
 * calls getVerifyCode. Only a successful code request opens FindStepTwoActivity, with the phone
 * passed on. Each field sent is RSA-encrypted with RsaCodeUtil, and the server route travels as an
 * encrypted "url" parameter.
 */
package com.tordefen.activity.ui.user.findpassword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.util.RsaCodeUtil;

import org.apache.http.Header;

public class FindStepOneActivity extends BaseActivity {

	private TextView mLeftView;
	private TextView mTitle;
	private EditText mPhoneEdit,mIdcard;
	/**
	 * Holds the confirmation dialog built by showDielog.
	 */
	private CustomDialog dialog;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_step_one);
		mContext = this;
		initView();
	}
	
	
	private void initView(){
		findViewById(R.id.title).setBackgroundResource(R.color.white);
		mIdcard	=(EditText) findViewById(R.id.id_card);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.fidn_pwd);
		mTitle.setTextColor(getResources().getColor(R.color.wihte_bg_middle));
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both phone checks use the trimmed text, so padding spaces neither break the
				// length test nor count toward it.
				if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
					Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mPhoneEdit.getText().toString().trim().length()!=11) {
					Toast.makeText(mContext, "请输入11位的手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
				//发送验证码
				findPwd();
			}
		});
		
	}
	
	/**
	 * Builds a confirmation dialog with the phone placed in the send_verify_format message.
	 * Confirming requests the code, and either button only dismisses the dialog.
	 */
	private void showDielog(String phone){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("确认手机号");
		builder.setMessage(getString(R.string.send_verify_format,phone));
		builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getVerifyCode();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create(true);
		dialog.show();

	}
	
	/**
	 * Sends the encrypted phone and ID card to the idCardBack route. A reply whose "success" is
	 * true leads on to getVerifyCode, and any other reply shows its "msg" as a toast.
	 */
	private void findPwd(){
		RequestParams params = new RequestParams();
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneEdit.getText().toString().trim()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/idCardBack"));
			params.put("idCardCode", RsaCodeUtil.encryptByPublicKey(mIdcard.getText().toString()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpManager.findPwd(params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				error.printStackTrace();
				Log.e("失败", "失败");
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
				Log.e("开始", "开始");
				try {
					
					Log.e("验证码", content);
					JSONObject obj = JSON.parseObject(content);
					// getBooleanValue returns false when "success" is absent, so that case is
					// handled like a rejection.
					boolean success = obj.getBooleanValue("success");
					if(success){
						getVerifyCode();
					}else{
						String msg = obj.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
				}
			}
			
		});
	}
	
	private void getVerifyCode() {

		RequestParams params = new RequestParams();
		// uf_from is sent as the plain string "5", while every other field here is encrypted.
		params.put("uf_from", "5");
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneEdit.getText().toString().trim()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("/mobLogin/v7/backPasMobRadom"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpManager.sendVerify(params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				error.printStackTrace();
				Log.e("失败", "失败");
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
				Log.e("开始", "开始");
				try {
					
					Log.e("验证码", content);
					JSONObject obj = JSON.parseObject(content);
					boolean success = obj.getBooleanValue("success");
					if(success){
						Intent nextIntent = new Intent(mContext, FindStepTwoActivity.class);
						// The raw field text is passed on here, not the trimmed value that was
						// checked and sent.
						nextIntent.putExtra("phone_number", mPhoneEdit.getText().toString());
						startActivity(nextIntent);
					}
					// The server's "msg" is shown after every parsed reply, whether or not the
					// next screen was opened.
					String msg = obj.getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					
				} catch (Exception e) {
				}
			}
			
		});
	}
}
