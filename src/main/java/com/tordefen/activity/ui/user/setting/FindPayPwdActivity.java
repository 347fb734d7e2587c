/*
 * Lets a signed-in user prove identity before resetting the payment password. On opening, it
 * requests a verification code for the stored phone number. It then posts the typed code and
 * ID-card text, and on a successful reply opens FindPayPwdNextActivity with the code. doGetCode
 * and nextStep send RSA-encrypted fields through HttpManager and parse the JSON replies with
 * fastjson. mSendCount and mSecondCount are shared between doGetCode's success callback and
 * mHandler, which runs a one-second resend countdown, while afterTextChanged keeps the next button
 * disabled until both fields meet its rule.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class FindPayPwdActivity extends Activity implements View.OnClickListener, TextWatcher {
	// 标题
	private TextView mLeftView;
	private TextView mTitle;
	private TextView mResend;
	private TextView mNextView;
	private TextView mPhoneFormat;
	/** 验证码 **/
	private EditText mVerifyEdit;
	private EditText mIdCard;
	private Context mContext;
	/** 重发次数 **/
	private int mSendCount = 1;
	/** 重发倒计时秒数 **/
	private int mSecondCount = 60;

	/************************************* 初始化 *******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_pwd);
		mContext = this;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 标题栏
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.find_pay_pwd);

		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mResend = (TextView) findViewById(R.id.resend_view);
		mResend.setOnClickListener(this);

		mNextView = (TextView) findViewById(R.id.next_btn);
		mNextView.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it to keep the
		// button disabled until afterTextChanged enables it.
		mNextView.setClickable(false);

		mPhoneFormat = (TextView) findViewById(R.id.phone_format);
		// Shows the phone number the code goes to, read from the cached user info that every
		// request here also encrypts.
		mPhoneFormat.setText(getString(R.string.send_verify_format, UserManager.getUserInfo(mContext).getPhoneNumber()));

		mVerifyEdit = (EditText) findViewById(R.id.verify_edit);
		mIdCard = (EditText) findViewById(R.id.id_card);
		mIdCard.addTextChangedListener(this);
		mVerifyEdit.addTextChangedListener(this);
		// A code is requested as soon as the screen opens, and a successful reply also starts the
		// resend countdown.
		doGetCode();
	}

	/************************************* 标题栏事件 *******************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			nextStep();
			break;
		case R.id.resend_view:
			doGetCode();
			break;
		}
	}
	
	/** 
	 * 获取验证码
	 */
	protected void doGetCode() {

		try {
			RequestParams params = new RequestParams();
			// Example: the first call sees mSendCount 1 and adds no type; after its success the
			// count is 0, so every later resend adds type=yuyin.
			if (mSendCount != 1) {
				params.put("type", "yuyin");
			}
			// The phone number and the server path are both RSA-encrypted with the public key; if
			// encryption throws, the outer catch shows the error toast and nothing is sent.
			String phoneNum = RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber());
			params.put("uf_mob", phoneNum);
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/backPayPasMobRadom"));
			HttpManager.getFindPayVerify(params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						 JSONObject parseObject = JSON.parseObject(content);
						 // getBoolean returns a Boolean, so a reply without success unboxes null
						 // and throws, and the catch below only logs it; only a true value starts
						 // the countdown.
						 if(parseObject.getBoolean("success")){
							 // Resend stays disabled until mHandler's countdown reaches zero and
							 // re-enables it.
							 mResend.setClickable(false);
							 mHandler.sendEmptyMessage(1);
							 mSendCount--;
							 boolean data = parseObject.getBoolean("data");
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		} catch (Exception e1) {
			Toast.makeText(getApplicationContext(), "网络请求错误!", Toast.LENGTH_SHORT).show();;
			e1.printStackTrace();
		}
	}

	/**
	 * 验证成功，进入下一步
	 */
		private void nextStep() {
			
				try {
					RequestParams params=new RequestParams();
					String encryPhoneNumber=RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber());
					params.put("uf_mob",encryPhoneNumber);
					// The code is sent trimmed and unencrypted, while the phone number, the path
					// and the ID-card text are RSA-encrypted.
					params.put("random", mVerifyEdit.getText().toString().trim());
					params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/backPassword"));
					params.put("idCardCode", RsaCodeUtil.encryptByPublicKey(mIdCard.getText().toString()));
					HttpManager.findNextStep(params, new AsyncHttpResponseHandler(){
						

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
						public void onSuccess(int statusCode, Header[] headers, String content) {
							super.onSuccess(statusCode, headers, content);
							Log.e("验证验证码", content);
							try {
								JSONObject obj=JSON.parseObject(content);
								Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
								// Boolean.valueOf gives false for a missing or non-"true" value,
								// so only an explicit true moves on; the server's msg is toasted
								// in either case.
								Boolean success=Boolean.valueOf(obj.getString("success"));
								if(success){
									Intent intent=new Intent(FindPayPwdActivity.this,FindPayPwdNextActivity.class);
									// The extra key must stay spelled exactly as
									// FindPayPwdNextActivity reads it, because that screen sends
									// this code as random.
									intent.putExtra("vefiry_code", mVerifyEdit.getText().toString());
									startActivity(intent);
									// Finishing drops this step from the back stack, so leaving
									// the next screen does not come back here.
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			
		}
	

	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after edits in either field. The button is enabled only when the ID-card text is
		// exactly 6 characters and the code field is non-empty; for example, 5 ID characters or an
		// empty code both leave it disabled.
		if(mIdCard.getText().toString().length()!=6){
			mNextView.setClickable(false);
			mNextView.setBackgroundResource(R.drawable.unclick_bg);
		}
		else{
			if(StringUtil.isEmpty(mVerifyEdit.getText().toString())){
				mNextView.setClickable(false);
				mNextView.setBackgroundResource(R.drawable.unclick_bg);
			}else{
				mNextView.setClickable(true);
				mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
			}
		}
		
		
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each tick shows the remaining seconds, decrements them and posts itself again
				// after 1000 ms. Starting from 60, this gives 60 ticks before the else branch
				// re-enables resend and restores 60 for the next round.
				if (mSecondCount > 0) {
					mResend.setTextColor(getResources().getColor(R.color.common_text_color_second));
					mResend.setText(getString(R.string.resend_format, "" + mSecondCount));
					mSecondCount--;
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					mResend.setClickable(true);
					mSecondCount = 60;
					mResend.setText(R.string.resend_voice_verify);
					mResend.setTextColor(getResources().getColor(R.color.common_red));
				}
				break;
			}
		};
	};

}
