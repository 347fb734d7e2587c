/*
 * Opens the in-app web page for one security-assurance entry. The clicked view's id picks a type
 * from 1 to 4, which is passed as the int extra "TYPE" to MroeWebviewActivity, started from the
 * held SureSafeActivity.
 */
package com.tordefen.activity_more;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity.R;

/**
 * 安全保障各项：打开对应的说明页（TYPE 1-4）
 */
class SafeClickListener implements View.OnClickListener {

	private SureSafeActivity activity;

	SafeClickListener(SureSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int type;
		switch (v.getId()) {
		case R.id.info_safe_webview:
			type = 1;
			break;
		case R.id.touzi_safe_webview:
			type = 2;
			break;
		case R.id.zijin_safe_webview:
			type = 3;
			break;
		case R.id.yinsi_safe_webview:
			type = 4;
			break;
		// Unknown view ids return early, so no Intent is built for them.
		default:
			return;
		}
		Intent intent = new Intent(activity, MroeWebviewActivity.class);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}
}
