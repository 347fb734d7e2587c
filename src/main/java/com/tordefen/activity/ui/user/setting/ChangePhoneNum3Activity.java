/*
 * Runs the last stage of changing the account phone number: the user types a new number, asks for
 * a code, then submits both to the server. getVerifyCode and nextStep each send RSA-encrypted
 * fields through HttpManager and react in asynchronous callbacks that change this activity's
 * fields and views. mSendCount picks the request kind for later sends, mSecondCount and mHandler
 * drive a 60-second resend countdown, and rLogin, set only after a successful submit, turns the
 * next button into a route to the login screen. onCreate runs setTitle, which assigns left and
 * right, before any submit can reach the success path that uses both.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.AppUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class ChangePhoneNum3Activity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView mResendView;
	private EditText mVefiryEdit, mPhone, mIdcard;
	/**
	 * Starts at 1 and drops by one after each successful send; any value other than 1 makes
	 * getVerifyCode add type=yuyin.
	 */
	private int mSendCount = 1;
	private TextView mPhoneFormat;
	/**
	 * Seconds left in the resend countdown; mHandler counts it down to 0 and then restores it to
	 * 60.
	 */
	private int mSecondCount = 60;
	private RelativeLayout titleLayout;
	TextView left, right;
	private TextView next_btn;
	private LinearLayout l1, l2;
	/**
	 * Becomes true once the server accepts the new number; from then on next_btn leads to the
	 * login screen instead of submitting again.
	 */
	boolean rLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_num3);
		mContext = this;
		initView();
		setTitle();
	}

	private void initView() {
		next_btn = (TextView) findViewById(R.id.next_btn);
		l1 = (LinearLayout) findViewById(R.id.liner1);
		l2 = (LinearLayout) findViewById(R.id.liner2);
		mResendView = (TextView) findViewById(R.id.resend_view);
		mResendView.setClickable(true);
		mResendView.setText("发送验证码");
		mResendView.setTextColor(getResources().getColor(R.color.common_red));
		mResendView.setOnClickListener(this);
		mVefiryEdit = (EditText) findViewById(R.id.verify_edit);
		mPhone = (EditText) findViewById(R.id.phone);
		mIdcard = (EditText) findViewById(R.id.id_card);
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
			// Only a minimum of 11 characters is checked, so a longer entry is passed on to the
			// server.
			if (mPhone.getText().toString().length() < 11) {
				Toast.makeText(this, "请输入11位手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}else if(mVefiryEdit.getText().toString().equals("")){
				Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
			} else {
				// After a successful submit, a tap calls backHome and then opens
				// UserLoginActivity.
				if (rLogin) {
					backHome();
					Intent i = new Intent(this, UserLoginActivity.class);
					startActivity(i);
				} else {
					if (StringUtil.isEmpty(mVefiryEdit.getText().toString())) {
						Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					nextStep();
				}
			}
			break;
		case R.id.resend_view:
			// Sending needs the same 11-character minimum; whether the request carries type=yuyin
			// is decided inside getVerifyCode from mSendCount.
			if (mPhone.getText().toString().length() < 11) {
				Toast.makeText(this, "请输入11位手机号码！", Toast.LENGTH_SHORT).show();
			} else {
				if (mSendCount == 1) {
					getVerifyCode();
				} else {
					getVerifyCode();
				}
			}
			break;
		}
	}

	/**
	 * Sends the new number, the stored UF_MOB value as uf_id and the route encrypted, with the
	 * code in plain text; if building the request throws, it is printed and nothing is sent.
	 */
	private void nextStep() {
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob",
					RsaCodeUtil.encryptByPublicKey(mPhone.getText().toString()));
			params.put("uf_id", RsaCodeUtil.encryptByPublicKey(SharedManager
					.getInstance(this).getStringDate("UF_MOB")));
			params.put("random", mVefiryEdit.getText().toString().trim());
			params.put("url",
					RsaCodeUtil.encryptByPublicKey("mobLogin/v7/updatePhone"));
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
						String msg = obj.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						// Boolean.valueOf is true only for the text "true" in any letter case, so
						// a missing or other success value only shows the message toast.
						if (Boolean.valueOf(obj.getString("success"))) {
							// On success the local session is ended, liner1 is swapped for liner2,
							// back is hidden and close shown before rLogin is set.
							AppUtil.logout();
							l1.setVisibility(View.GONE);
							l2.setVisibility(View.VISIBLE);
							next_btn.setText("重新登录");
							left.setVisibility(View.GONE);
							right.setVisibility(View.VISIBLE);
							rLogin = true;
						}
					} catch (Exception e) {
						// A body that is not JSON is only printed; the screen and rLogin stay as
						// they were.
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the server to send a code to the typed number with tgFrom=new; if an encryption throws,
	 * the request still goes out without the encrypted fields not yet added.
	 */
	private void getVerifyCode() {
		RequestParams params = new RequestParams();
		// Example: with mSendCount 1 the first request has no type; after one success it is 0, and
		// every later request adds type=yuyin because further successes only push it lower.
		if (mSendCount != 1) {
			params.put("type", "yuyin");
		}
		params.put("tgFrom", "new");
		params.put("uf_from", "5");
		try {
			params.put("uf_mob",
					RsaCodeUtil.encryptByPublicKey(mPhone.getText().toString()));
			params.put(
					"url",
					RsaCodeUtil
							.encryptByPublicKey("mobLogin/v7/updatePhoneRadom"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.sendVerify(params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				error.printStackTrace();
				Log.e("失败", "失败");
				// A network failure leaves the view enabled so the user can retry at once.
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
				// Enabled first so a reply with success false still allows a retry; only a true
				// success disables it and starts the countdown.
				mResendView.setClickable(true);
				try {
					Log.e("验证码", content);
					JSONObject obj = JSON.parseObject(content);
					boolean success = obj.getBooleanValue("success");
					if (success) {
						mResendView.setClickable(false);
						mHandler.sendEmptyMessage(1);
						mSendCount--;
					}

					String msg = obj.getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Created on the main thread, so its messages run there and may touch views. Each message 1
	 * shows the seconds left and posts another one 1000 ms later; at 0 it enables the view, resets
	 * to 60 and shows resend_voice_verify. Example: from 60 the label reads 60, 59 down to 1, and
	 * about 60 seconds after the first message the view is clickable again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mSecondCount > 0) {
					mResendView
							.setTextColor(getResources().getColor(
									R.color.common_text_color_second));
					mResendView.setText(getString(R.string.resend_format, ""
							+ mSecondCount));
					mSecondCount--;
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					mResendView.setClickable(true);
					mSecondCount = 60;
					mResendView.setText(R.string.resend_voice_verify);
					mResendView.setTextColor(getResources().getColor(
							R.color.common_red));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Styles the title bar, keeps the close view hidden until the number change succeeds, and
	 * wires close to backHome and back to finish.
	 */
	private void setTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		TextView title = (TextView) titleLayout
				.findViewById(R.id.title_middle_view);
		title.setTextColor(getResources().getColor(R.color.white));
		left = (TextView) titleLayout.findViewById(R.id.tile_left_view);
		left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.back_white_icon), null, null, null);
		left.setTextColor(getResources().getColor(R.color.white));
		title.setText("修改手机");
		right = (TextView) titleLayout.findViewById(R.id.title_right_view);
		right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.close_white), null, null, null);
		right.setVisibility(View.GONE);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backHome();
			}
		});
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
