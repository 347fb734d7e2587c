/*
 * Notices the home or recent-apps key through the system close-dialogs broadcast and reacts on the
 * next resume. onResume registers the receiver and runs ifGoLocusPwd. While isHome is set, that
 * method starts a LoginRecomeTask and, if a gesture password is stored under LocusPassWordView,
 * opens LockLoginActivity; then it clears the flag.
 */
package com.tordefen.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.thread.LoginRecomeBean;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.other.lock.LockLoginActivity;
import com.tordefen.activity.util.PhoneUtil;

public class BaseTwoActivity extends FragmentActivity {
	public boolean isHome = false;

	@Override
	protected void onResume() {
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		ifGoLocusPwd();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Must pair with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onPause();
	}

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key
		String SYSTEM_DIALOG_REASON_LOCK = "lock";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Only the homekey and recentapps reasons set the flag; any other reason, such as
				// lock, leaves it as it was.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					isHome = true;
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					isHome = true;
				}
			}
		}
	};

	/**
	 * 判断要不要去手势密码
	 */
	public void ifGoLocusPwd() {
		SharedPreferences sharedPreferences = this.getSharedPreferences("LocusPassWordView", Activity.MODE_PRIVATE);
		String pwd = sharedPreferences.getString("password", "");
		int hasLogin = UserManager.hasLogin(this);
		if (isHome) {
			// A hasLogin value of 1 sends the stored user's getUF_MOB(); any other value sends an
			// empty uf_mob. In both cases uf_from is "5".
			if (hasLogin == 1) {
				LoginRecomeBean loginRecomeBean = new LoginRecomeBean(UserManager.getUserInfo(this).getUF_MOB(), "5", PhoneUtil.getVersion(this), PhoneUtil.getDevice());
				new LoginRecomeTask(loginRecomeBean).execute();

			} else {
				LoginRecomeBean loginRecomeBean = new LoginRecomeBean("", "5", PhoneUtil.getVersion(this), PhoneUtil.getDevice());
				new LoginRecomeTask(loginRecomeBean).execute();

			}

		}
		// An empty stored password means no lock screen is shown, even after the home key.
		if (!pwd.equals("") && isHome) {
			startActivity(new Intent(this, LockLoginActivity.class));
			isHome = false;
		}
		// 每次回到前台只上报一次
		isHome = false;
	}

}
