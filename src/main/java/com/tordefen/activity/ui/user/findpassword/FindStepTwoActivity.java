/*
 * Second password-recovery screen: it shows the phone number passed in the "phone_number" extra,
 * runs a countdown before another verification code may be requested, and submits the code the
 * user types. onCreate disables the resend view and starts the countdown in mHandler, which ticks
 * once a second through mSecondCount and re-enables resend when it reaches zero. Tapping resend
 * calls getVerifyCode, and a successful reply restarts the same countdown. The next button calls
 * nextStep, which opens FindStepThreeActivity with the same phone number when the server reports
 * success.
 */
package com.tordefen.activity.ui.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class FindStepTwoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mLeftView,mTitle,mPhoneFormat,mResendView;
	private EditText mVefiryEdit,mIdcard;
	private String mPhoneNum;
	private Context mContext;
	/**
	 * Starts at 0 and is only ever decremented, once after each successful resend; getVerifyCode
	 * compares it with 1 to decide whether to add the "type" parameter.
	 */
	private int mSendCount = 0;
	/**
	 * Seconds left before resend is allowed; the handler lowers it by one per tick and puts it
	 * back to 60 on reaching zero, so a restarted countdown again begins at 60.
	 */
	private int mSecondCount = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_step_two);
		mPhoneNum = getIntent().getStringExtra("phone_number");
		mContext  = this;
		initView();
		// Resend stays unclickable until the countdown started on the next line runs out.
		mResendView.setClickable(false);
		mHandler.sendEmptyMessage(1);
	}
	
	private void initView() {
		findViewById(R.id.title).setBackgroundResource(R.color.white);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.fidn_pwd);
		mTitle.setTextColor(getResources().getColor(R.color.wihte_bg_middle));
		
		mPhoneFormat = (TextView) findViewById(R.id.phone_format);
		mPhoneFormat.setText(getString(R.string.verify_format,mPhoneNum));
		
		mResendView = (TextView) findViewById(R.id.resend_view);
		mResendView.setOnClickListener(this);
		
		mVefiryEdit = (EditText) findViewById(R.id.verify_edit);
		mIdcard     = (EditText) findViewById(R.id.id_card);
		findViewById(R.id.modify).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
		case R.id.modify:
			finish();
			break;
		case R.id.next_btn:
			if(StringUtil.isEmpty(mVefiryEdit.getText().toString())){
				Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				
			}else{
				nextStep();
			}
			break;
		case R.id.resend_view:
			getVerifyCode();
			break;
		}
	}

	// 提交手机号和验证码，成功后进入第三步
	private void nextStep() {
		try {
			RequestParams params = new RequestParams();
			// The phone number and the endpoint path are encrypted with RsaCodeUtil before
			// sending, while the typed code is sent trimmed as plain text; if encryption throws,
			// the exception is caught below and no request is made.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
			params.put("random", mVefiryEdit.getText().toString().trim());
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/backPassword"));
			HttpManager.findNextStep(params, new AsyncHttpResponseHandler() {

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
					Log.e("验证验证码", content);
					try {
						JSONObject obj = JSON.parseObject(content);
						// The server message is shown whatever the outcome; "success" is read as a
						// string and passed through Boolean.valueOf, so only a case-insensitive
						// "true" moves on, and a missing field gives null and therefore false.
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						if(Boolean.valueOf(obj.getString("success"))){
							Intent intent = new Intent(mContext, FindStepThreeActivity.class);
							intent.putExtra("phone_number", mPhoneNum);
							startActivity(intent);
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
	
	private void getVerifyCode(){
		RequestParams params = new RequestParams();
		// With mSendCount starting at 0 and only going down, this test holds on every call in the
		// shown code, so "type" is always added.
		if(mSendCount!=1){
			params.put("type", "yuyin");
		}
		params.put("uf_from","5");
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
			// If encryption throws, the exception is logged and the request below is still sent,
			// just without uf_mob and url.
			params.put("url", RsaCodeUtil.encryptByPublicKey("/mobLogin/v7/backPasMobRadom"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpManager.sendVerify(params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				error.printStackTrace();
				Log.e("失败", "失败");
				// A failed request leaves the resend view clickable so the user can try again at
				// once.
				mResendView.setClickable(true);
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
				// Resend is re-enabled as soon as the server answers, before the reply is parsed. It is
				// disabled again when a code was sent, until the countdown that starts then ends.
				mResendView.setClickable(true);
				try {
					Log.e("验证码",content);
					JSONObject obj = JSON.parseObject(content);
					boolean success = obj.getBooleanValue("success");
					if(success){
						mResendView.setClickable(false);
						// A successful send lowers mSendCount and restarts the countdown from
						// mSecondCount, which is back at 60 once an earlier countdown has
						// finished.
						mSendCount--;
						mHandler.sendEmptyMessage(1);
					}
					String msg = obj.getString("msg");
					Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
					
				} catch (Exception e) {
				}
			}
		});
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// Example: the first message shows 60 and schedules the next tick; the tick that
				// shows 1 leaves the count at 0, so the following tick, about 60 seconds after the
				// start, takes the else branch.
				if(mSecondCount>0){
					mResendView.setTextColor(getResources().getColor(R.color.common_text_color_second));
					mResendView.setText(getString(R.string.resend_format, ""+mSecondCount));
					mSecondCount--;
					// Each tick schedules the next one a second later, so the chain keeps running
					// until the count reaches zero.
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}else{
					mResendView.setClickable(true);
					mSecondCount = 60;
					mResendView.setText(R.string.resend_voice_verify);
					mResendView.setTextColor(getResources().getColor(R.color.common_red));
				}
				break;
			}
		}
	};

}
