/*
 * Handles the splash screen's messages. UPDATE opens the update prompt, and any other what value
 * leads to enter(), which starts either the guide or the home screen and then finishes the splash.
 * Messages that arrive once the splash is finishing are dropped.
 */
package com.tordefen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tordefen.activity_home.MainActivity;

/**
 * 闪屏的消息处理：有新版本时提示更新，否则进入引导页（首次启动）或首页
 */
class UpdateHandler extends Handler {

	/** 进入下一个页面 */
	static final int ENTER = 0;
	/** 有新版本 */
	static final int UPDATE = 1;

	private SplashActivity activity;

	UpdateHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops delayed messages once the splash is closing, so a late ENTER cannot open a second
		// screen.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case UPDATE:
			activity.showUpdateDialog();
			break;
		default:
			enter();
			break;
		}
	}

	/**
	 * 没看过引导页时进入引导页，否则进入首页
	 */
	private void enter() {
		// Reads the flag from the private "user" preferences; when it is absent it counts as
		// false, so a first launch goes to WelcomeActivity.
		boolean welcomed = activity.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getBoolean("welcome", false);
		Intent intent = new Intent(activity, welcomed ? MainActivity.class : WelcomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
