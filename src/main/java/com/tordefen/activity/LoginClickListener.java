/*
 * Opens the home screen from the guide's enter button and finishes the guide, so pressing back
 * from home does not return to it.
 */
package com.tordefen.activity;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity_home.MainActivity;

/**
 * 引导页的进入按钮：进入首页
 */
class LoginClickListener implements View.OnClickListener {

	private WelcomeActivity activity;

	LoginClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
