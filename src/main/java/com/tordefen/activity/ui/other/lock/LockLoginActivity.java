/*
 * Gesture-lock screen for a user already known to UserManager. It shows the masked phone number
 * and the stored avatar, then checks each pattern drawn on LocusPassWordView. A match finishes the
 * screen, and opens MainTabActivity first when BaseActivity's activity list is empty. Five wrong
 * non-empty patterns wipe SharedManager data and the LocusPassWordView preferences and send the
 * user to UserLoginActivity. onStart redirects to SetPasswordActivity when no pattern is stored.
 * The forgot path checks the account password with the server in a dialog and, on success, clears
 * the pattern and opens SetPasswordActivity.
 */
package com.tordefen.activity.ui.other.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CashPayDialog;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.ImageUtil;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;

import org.apache.http.Header;

public class LockLoginActivity extends Activity {

	/**
	 * Kept as fields because the click listener built in onForget reads the password field through
	 * builder and dismisses dialog at click time, after both have been assigned.
	 */
	private CashPayDialog dialog;
	private TextView phoneView;
	private LocusPassWordView lpwv;
	private CashPayDialog.Builder builder;
	static TextView tv_lock_login_tip;// 登陆时的提示
	private ImageView usericon;
	private Toast toast;
	/**
	 * Counts down only on wrong non-empty patterns; the fifth such pattern brings it to 0 and
	 * triggers the lock-out in onComplete. It is an instance field, so each new instance of this
	 * activity starts again at 5.
	 */
	private int count = 5;// 剩余可输入次数

	/**
	 * 复用同一个Toast显示消息
	 */
	private void showToast(CharSequence message) {
		// Creates the Toast once and afterwards only swaps its text, so rapid calls replace the
		// shown message instead of stacking new toasts.
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}

		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_login_activity);

		phoneView = (TextView) findViewById(R.id.textView1);
		// 密码回显手机号，用户登陆后直接在这里面取
		String phoneNumber = UserManager.getUserInfo(this).getPhoneNumber();
		// Masks the middle digits: for 12345678901 the first three and last four survive, giving
		// 123****8901. The number needs at least four characters or substring throws.
		phoneView.setText(phoneNumber.substring(0, 3) + "****"
				+ phoneNumber.substring(phoneNumber.length() - 4));

		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.IsSet(false);
		tv_lock_login_tip = (TextView) findViewById(R.id.tv_lock_login_tip);
		usericon = (ImageView) findViewById(R.id.imageView1);
		usericon.setImageBitmap(ImageUtil.readUserIcon(this));
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				if (lpwv.verifyPassword(mPassword)) {
					// 如果活动栈为0，说明之前没有activity
					if (BaseActivity.mActivities.size() == 0) {
						// An empty activity list is taken to mean no screen is underneath, so the
						// main tabs are opened before finishing and the user lands there.
						Intent i = new Intent(LockLoginActivity.this,
								MainTabActivity.class);
						startActivity(i);
						finish();
					} else {
						// 否则直接finish即可
						finish();
					}
				} else {
					// 输入为空时只提示，不扣减次数
					if (mPassword.equals("")) {
						// The tip shows the unchanged count: with count still 5, an empty pattern
						// reads 还可以输入5次.
						tv_lock_login_tip.setTextColor(getResources().getColor(
								R.color.common_red));
						tv_lock_login_tip.setText("密码错误，还可以输入" + count
								+ "次");
						SetPasswordActivity.shake(tv_lock_login_tip);
						lpwv.clearPassword();
					} else {
						tv_lock_login_tip.setVisibility(View.VISIBLE);
						// Trace from 5: wrong patterns leave 4, 3, 2, 1, and the tip is updated
						// each time; the fifth reaches 0 and takes the lock-out branch instead of
						// showing a tip.
						count--;
						if (count == 0) {
							// 清空内存中的加密数据，跳转到登录界面
							SharedManager.getInstance(LockLoginActivity.this)
									.clearData();
							// 然后清空手势密码的数据
							SharedPreferences sp = getSharedPreferences(
									"LocusPassWordView", Activity.MODE_PRIVATE);
							// Same sequence as loginOther: first SharedManager data, then every
							// key in the LocusPassWordView preferences, then the login screen.
							// commit writes synchronously, so the data is gone before the activity
							// switch.
							SharedPreferences.Editor editor = sp.edit();
							editor.clear().commit();
							Intent intent = new Intent(LockLoginActivity.this,
									UserLoginActivity.class);
							startActivity(intent);
							finish();

						} else {
							tv_lock_login_tip.setTextColor(getResources()
									.getColor(R.color.common_red));
							tv_lock_login_tip.setText("密码错误，还可以输入" + count
									+ "次");
							SetPasswordActivity.shake(tv_lock_login_tip);
							// Clearing the drawn path lets the user draw again straight away.
							lpwv.clearPassword();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 手势密码为空的时候，跳转到设置界面
		if (lpwv.isPasswordEmpty()) {
			// onStart also runs on every return to this screen, so a pattern cleared elsewhere is
			// caught here and the user is sent to set a new one; finish removes the lock screen
			// from the stack.
			Intent intent = new Intent(this, SetPasswordActivity.class);
			startActivity(intent);
			finish();
		}
	}

	
	/**
	 * Opens a password dialog titled with the unmasked phone number. The confirm button sends that
	 * number and the typed password to userLogin, and the close button dismisses the dialog;
	 * userLogin itself does not dismiss it.
	 */
	public void onForget(View view)
	{
		final String name=UserManager.getUserInfo(LockLoginActivity.this).getPhoneNumber();
		builder = new CashPayDialog.Builder(LockLoginActivity.this);
		builder.setTitle(name); //密码用户名称
		builder.setButton(
				"确认修改");
		builder.setIsGone(true);
		builder.setHint("请输入您的账户密码");// 密码
		builder.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.positiveButton:
					String pwd=builder.getPwdEdit().getText().toString();
					userLogin(name, pwd);
					break;
				case R.id.dialog_cloose_btn:
					dialog.dismiss();
					break;
				}

			}
		});
		dialog = builder.create();
		dialog.show();
		
	}
	/**
	 * Switches account: drops SharedManager data and the stored pattern, then opens
	 * UserLoginActivity in place of this screen.
	 */
	public void loginOther(View view)
	{
		// 直接登录别的用户
		// 清空内存中的加密数据
		SharedManager.getInstance(LockLoginActivity.this).clearData();
		// 然后清空手势密码的数据
		SharedPreferences sp = getSharedPreferences("LocusPassWordView",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
		Intent intent = new Intent(LockLoginActivity.this,
				UserLoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽按键，不能绕过手势密码
		return false;
	}
	/**
	 * The account, the MD5 hash of the password and the endpoint path are each RSA-encrypted with
	 * a public key, so the raw password is never put in params. The version, the fixed source
	 * value 5 and the device model go in plain text.
	 */
	private void userLogin(String account, String pwd) {
		// 校验账户密码，通过后重新设置手势密码
		RequestParams params = new RequestParams();
		try {
			params.put("uf_mob",
					RsaCodeUtil.encryptByPublicKey(account));
			params.put("uf_pwd",
					RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(pwd)));
			params.put("url",
					RsaCodeUtil
							.encryptByPublicKey("mobLogin/v7/checkMob"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("ver_no", PhoneUtil.getVersion(this));
		params.put("uf_from", "5");
		params.put("is_model", PhoneUtil.getDevice());
		HttpManager.userLogin(params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				Log.e("登录信息", content);
				try {
					// The reply is read as JSON with a boolean success and, on failure, a msg text
					// shown as a toast. A parse error or a missing success field ends in the
					// catch, and then nothing is shown.
					JSONObject parseObject = JSON
							.parseObject(content);
					if (parseObject.getBoolean("success")) {

						// 然后清空手势密码的数据
						SharedPreferences sp = getSharedPreferences(
								"LocusPassWordView", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// On success the stored pattern is wiped and the user draws a new one in
						// SetPasswordActivity.
						editor.clear().commit();
						Intent intent = new Intent(LockLoginActivity.this,
								SetPasswordActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								parseObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
