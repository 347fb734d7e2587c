/*
 * Verifies the current phone number before it can be replaced: the number arrives in the
 * phone_number extra, a code is sent to it, and the typed code is checked by the server. The first
 * tap on the resend view disables it and starts a 60-second countdown at once, before any reply
 * arrives. mSendCount and mSecondCount mean the same as in ChangePhoneNum3Activity and are shared
 * between the click handler, getVerifyCode and mHandler. A successful check opens
 * ChangePhoneNum3Activity without closing this screen, so going back returns here.
 */
package com.tordefen.activity.ui.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class ChangePhonenum2Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read once in onCreate and used for the label, the send request and the check; nothing else
	 * sets it.
	 */
	private String mPhoneNum;
	private Context mContext;
	private TextView mResendView;
	private EditText mVefiryEdit,mIdcard;
	private int mSendCount = 1;
	private TextView mPhoneFormat;
	private int mSecondCount = 60;
	private RelativeLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_num2);
		mPhoneNum = getIntent().getStringExtra("phone_number");
		mContext = this;
		initView();
		setTitle();
	}

	private void initView() {
		mPhoneFormat = (TextView) findViewById(R.id.phone_format);
		// verify_format is filled with the number so the user sees where the code is sent.
		mPhoneFormat.setText(getString(R.string.verify_format,mPhoneNum));
		mResendView = (TextView) findViewById(R.id.resend_view);
		mResendView.setClickable(true);
		mResendView.setText("发送验证码");
		mResendView.setTextColor(getResources().getColor(R.color.common_red));
		mResendView.setOnClickListener(this);
		mVefiryEdit = (EditText) findViewById(R.id.verify_edit);
		mIdcard = (EditText) findViewById(R.id.id_card);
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
			// Only emptiness is checked here, since the number itself came from the previous
			// screen.
			if(StringUtil.isEmpty(mVefiryEdit.getText().toString())){
				Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			nextStep();
			break;
		case R.id.resend_view:
			// Only while mSendCount is still 1, meaning no send has succeeded, does a tap start
			// the countdown. Example: the first send succeeds and the count becomes 0; after 60
			// seconds the view is enabled, and the next tap sends with type=yuyin and no
			// countdown.
			if (mSendCount == 1) {
				getVerifyCode();
				mResendView.setClickable(false);
				mHandler.sendEmptyMessage(1);
			}else{
				getVerifyCode();
			}
			break;
		}
	}
	
	/**
	 * Sends the encrypted number and the plain code to the backPassword route; if building the
	 * request throws, it is printed and nothing is sent.
	 */
	private void nextStep(){
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
			params.put("random", mVefiryEdit.getText().toString().trim());
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/backPassword"));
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
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					Log.e("验证验证码", content);
					try {
						JSONObject obj = JSON.parseObject(content);
						String msg = obj.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						// Boolean.valueOf needs the text "true" in any letter case; any other
						// value only shows the server message.
						if(Boolean.valueOf(obj.getString("success"))){
							// The intent carries no extras; the next screen takes the new number
							// from its own input field.
							Intent intent = new Intent(mContext,ChangePhoneNum3Activity.class);
							startActivity(intent);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the same send request as ChangePhoneNum3Activity but with tgFrom=old and the number
	 * being replaced.
	 */
	private void getVerifyCode() {
		RequestParams params = new RequestParams();
		if (mSendCount != 1) {
			params.put("type", "yuyin");
		}
		params.put("tgFrom", "old");
		params.put("uf_from", "5");
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/updatePhoneRadom"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.sendVerify(params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				error.printStackTrace();
				Log.e("失败","失败");
				// A network failure enables the view again even while the countdown label is still
				// ticking.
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
				Log.e("开始","开始");
				// Unlike step 3, a success here does not start the countdown. While the first tap's
				// countdown runs the view stays disabled; the countdown re-enables it when it ends.
				mResendView.setClickable(!mHandler.hasMessages(1));
				try{
					Log.e("验证码", content);
					JSONObject obj = JSON.parseObject(content);
					boolean success = obj.getBooleanValue("success");
					if(success){
						// Only a successful send moves the counter off 1, which makes later taps
						// skip the countdown and add type=yuyin.
						mSendCount--;
					}
					
					String msg = obj.getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					
				}
			}
		});
	}

	/**
	 * Each message 1 shows the seconds left and reposts itself after 1000 ms until the count
	 * reaches 0, then enables the view, resets to 60 and shows resend_voice_verify.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mSecondCount > 0) {
					mResendView.setTextColor(getResources().getColor(R.color.common_text_color_second));
					mResendView.setText(getString(R.string.resend_format, ""+ mSecondCount));
					mSecondCount--;
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}else{
					mResendView.setClickable(true);
					mSecondCount = 60;
					mResendView.setText(R.string.resend_voice_verify);
					mResendView.setTextColor(getResources().getColor(R.color.common_red));
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Styles the title bar and wires its back view to finish; the right-hand title view is not set
	 * up here.
	 */
	private void setTitle(){
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_middle_view);
		title.setTextColor(getResources().getColor(R.color.white));
		TextView left = (TextView) titleLayout.findViewById(R.id.tile_left_view);
		left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null,
				null);
		left.setTextColor(getResources().getColor(R.color.white));
		title.setText("修改手机");
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
