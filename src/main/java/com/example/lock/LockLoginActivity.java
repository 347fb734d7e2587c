/*
 * Gates the app behind a gesture pattern. onStart sends the user to pattern setup when none is
 * stored, and the listener set in onCreate checks each completed pattern. A match sets
 * AppStateHolder.unlocked and relaunches MainActivity. A miss counts down the remaining tries.
 * onForget opens a dialog that resets the pattern and returns to user login.
 */
package com.example.lock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.ui.other.lock.LocusPassWordView;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity_home.MainActivity;
import com.tordefen.db.AppStateHolder;
import com.tordefen.db.DbActivityManager;
import com.tordefen.widget.CustomDialog;

/**
 * Gesture unlock screen. After five wrong patterns it clears the stored login and gesture
 * preferences and sends the user to UserLoginActivity.
 */
public class LockLoginActivity extends BaseActivity {
	LocusPassWordView mLocusPassWordView;
	/*
	 * 忘记手势密码弹出框
	 */
	private CustomDialog.Builder builder;
	TextView tv_lock_login_tip;
	/*
	 * 解锁密码次数
	 */
	int count = 5;
	private Toast toast;

	/**
	 * Reuses one Toast and only swaps its text, so rapid calls replace the visible message instead
	 * of queueing new toasts.
	 */
	private void showToast(CharSequence message){
		if(toast==null){
			toast=Toast.makeText(this, message, Toast.LENGTH_SHORT);
		}else{
			toast.setText(message);
		}
		toast.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_login_activity);
		mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		tv_lock_login_tip=(TextView) findViewById(R.id.tv_lock_login_tip);
		findViewById(R.id.lock_login_other).setVisibility(View.GONE);// 本页不提供“登录其他账户”
		mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				boolean isverify = mLocusPassWordView.verifyPassword(mPassword);
				if(isverify){
					// Any running MainActivity is finished first, so the unlocked home screen is
					// not stacked on top of an old copy.
					if (MainActivity.instance != null) {
						MainActivity.instance.finish();
					}
					Intent intent = new Intent(LockLoginActivity.this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Set before startActivity, so the flag is already true when the launched
					// activity is created.
					AppStateHolder.unlocked=true;
					startActivity(intent);
					finish();
				}else{
					tv_lock_login_tip.setVisibility(View.VISIBLE);
					// With count at 5, the first miss leaves 4 and the tip reports 4 tries; the
					// fifth miss reaches 0 and takes the lockout branch.
					count--;
					if(count==0){
						Intent intent = new Intent(LockLoginActivity.this,UserLoginActivity.class);
						startActivity(intent);
						DbActivityManager.getInstance().clear();
						if (MainActivity.instance != null) {
							MainActivity.instance.finish();
						}
						// Both preference files are emptied, user_info and the one named
						// LocusPassWordView; commit writes synchronously before this screen
						// finishes.
						SharedPreferences userInfo=getSharedPreferences("user_info", Context.MODE_PRIVATE);
						SharedPreferences.Editor userInfoEditor=userInfo.edit();
						userInfoEditor.clear();
						userInfoEditor.commit();
						SharedPreferences gesturePrefs=getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE);
						SharedPreferences.Editor gestureEditor=gesturePrefs.edit();
						gestureEditor.clear();
						gestureEditor.commit();
						finish();
					}else{
						tv_lock_login_tip.setText("密码错误，还可以输入"+count+"次");
						// Clears the drawn pattern so the next attempt starts from a blank grid.
						mLocusPassWordView.clearPassword();
						
					}
				}
				
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		final TextView login_toast = (TextView) findViewById(R.id.login_toast);
		// onStart runs on every return to this screen, so the stored-pattern check repeats each
		// time; return skips setting the prompt text.
		if (mLocusPassWordView.isPasswordEmpty()) {
			startActivity(new Intent(LockLoginActivity.this,
					SetPasswordActivity.class).putExtra("ischose", true));// 设置完成后关闭，回到原来的页面
			finish();
			return;

		} else {
			login_toast.setText("请输入手势密码");
		}

	}
	
	/* 忘记手势密码 */
	public void onForget(View view) {
		builder = new CustomDialog.Builder(LockLoginActivity.this);
		builder.setTitle("");
		builder.setMessage("请重新登录，设置新的手势密码");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The stored pattern is reset to an empty string before the login screen
						// opens.
						mLocusPassWordView.resetPassWord("");
						Intent intent = new Intent(LockLoginActivity.this,
								UserLoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
