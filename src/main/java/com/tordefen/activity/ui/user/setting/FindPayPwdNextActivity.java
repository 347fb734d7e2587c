/*
 * Completes payment-password recovery using the verification code passed in the intent by the
 * previous screen. The user types a new password, with a show/hide toggle, and doResetPwd posts it
 * through HttpManager.findPayPwd. The next button enables once the field is non-empty, and
 * judgeInput then enforces a length of 6 to 15 before anything is sent. The password is MD5-hashed
 * and then RSA-encrypted, a progress dialog covers the request, and the screen closes on a
 * successful reply. setPayPwd builds a similar request against a different path and records a
 * local flag on success.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;

import org.apache.http.Header;

public class FindPayPwdNextActivity extends Activity implements
		View.OnClickListener, TextWatcher {
	// 标题
	private TextView mLeftView;
	private TextView mTitle;
	private TextView mNextView;
	/** 密码 **/
	private EditText mPwdEdit;
	private ImageView mVisiableView;
	private Context mContext;
	/**
	 * Code typed on the previous screen, read from the vefiry_code extra; doResetPwd sends it
	 * unencrypted as random.
	 */
	private String mVerifyCode;
	/**
	 * Recreated on every doResetPwd call, then shown and dismissed by that request's callbacks.
	 */
	CustomProgressDialog mdialog;
	
	/************************************* 初始化 *******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_pwd_next);
		mVerifyCode = getIntent().getStringExtra("vefiry_code");
		mContext = this;
		initView();
	}

	private void initView() {

		// 标题栏
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.set_pay_pwd);

		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mNextView = (TextView) findViewById(R.id.next_btn);
		// Unlike the previous screen, nothing disables the button afterwards, so it starts
		// clickable and onClick checks for an empty field itself.
		mNextView.setOnClickListener(this);

		mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
		mPwdEdit.addTextChangedListener(this);
		mPwdEdit.setClickable(false);
		mPwdEdit.setOnClickListener(this);

		mVisiableView = (ImageView) findViewById(R.id.visibly_btn);
		mVisiableView.setOnClickListener(this);

	}

	/************************************* 标题栏事件 *******************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			// Guards taps made before any text is typed, because the button is clickable from the
			// start.
			if (!StringUtil.isEmpty(mPwdEdit.getText().toString())) {
				doResetPwd(mPwdEdit.getText().toString());
			}
			break;

		case R.id.visibly_btn:
			Editable etable = mPwdEdit.getText();
			String pastData = etable.toString();
			// The image's selected state records whether the password is shown: selected means
			// plain text, so a tap in that state masks it again.
			if (mVisiableView.isSelected()) {
				mVisiableView.setSelected(false);
				mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				if (StringUtil.isNotEmpty(pastData)) {
					// Swapping the transformation method can move the cursor, so it is put back at
					// the end; this is skipped when the field is empty.
					mPwdEdit.setSelection(etable.toString().length());
				}
			} else {
				mVisiableView.setSelected(true);
				mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				if (StringUtil.isNotEmpty(pastData)) {
					mPwdEdit.setSelection(etable.toString().length());
				}
			}
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires after each edit; the button only tracks whether any text is present, and the
		// length rule is left to judgeInput.
		if (StringUtil.isEmpty(s.toString())) {
			mNextView.setClickable(false);
			mNextView.setBackgroundResource(R.drawable.unclick_bg);
		} else {
			mNextView.setClickable(true);
			mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
		}
	}

	/**
	 * 重置支付密码
	 */
	private void doResetPwd(String pwdNew) {
		
		mdialog=new CustomProgressDialog(this);
		// judgeInput repeats the empty check and adds the length rule, toasting the reason and
		// sending nothing when it fails.
		if(judgeInput(mPwdEdit)){
			try {
				RequestParams params = new RequestParams();
				params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber()));
				// The new password is hashed with MD5 first, and that digest is then
				// RSA-encrypted.
				params.put("pay_pwd_new", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(pwdNew)));
				params.put("random", mVerifyCode);
				params.put("url", RsaCodeUtil.encryptByPublicKey("/mobLogin/v7/backPayPassword"));
				HttpManager.findPayPwd(params, new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opens when the request starts and is dismissed in both
						// onFailure and onSuccess.
						mdialog.show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mdialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();;
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						mdialog.dismiss();
						try {
							JSONObject parseObject = JSON.parseObject(content);
							// A reply lacking success unboxes null and throws; the catch only logs
							// it, leaving the screen open with no message.
							boolean success = parseObject.getBoolean("success");
							if(success){
								ToastUtil.showWitchString(mContext, "设置成功");
								// Finishing returns to whatever preceded the recovery flow, since
								// FindPayPwdActivity already finished itself.
								finish();
							}else{
								ToastUtil.showWitchString(mContext, parseObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "请求出错!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	private boolean judgeInput(EditText pwdEdit) {
		String newone = pwdEdit.getText().toString();
		if (StringUtil.isEmpty(newone)) {
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (newone.length() < 6 || newone.length() > 15) {
			Toast.makeText(getApplicationContext(), "请输入6-15位密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	private void setPayPwd() {
		RequestParams params=new RequestParams();
		try {
			// Unlike doResetPwd, this takes the number from getUF_MOB, hashes the trimmed text and
			// sends no verification code; an encryption failure is only logged, and the request
			// still goes out with whatever fields were added.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
			params.put("pay_pwd_new", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(mPwdEdit.getText().toString().trim())));
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/upPayPassword"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpManager.setPayPwd(params, new AsyncHttpResponseHandler() {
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
				Log.e("注册支付密码", content);
				JSONObject obj = JSON.parseObject(content);
				String msg = obj.getString("msg");
				Toast.makeText(mContext, msg,
						Toast.LENGTH_SHORT).show();
				// getBooleanValue treats a missing success as false; only true stores ISPAYPWD as
				// 1 through SharedManager.
				if (obj.getBooleanValue("success")) {
					SharedManager.getInstance(mContext).saveStringDate("ISPAYPWD", "1");
				}
			}

		});
	}
}
