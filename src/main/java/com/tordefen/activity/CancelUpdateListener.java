/*
 * Dismisses the update prompt and posts ENTER to the splash screen's handler, which then opens the
 * guide or home screen.
 */
package com.tordefen.activity;

import android.content.DialogInterface;

/**
 * 下次再说：不更新，进入下一个页面
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {

	private SplashActivity activity;

	CancelUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.handler.sendEmptyMessage(UpdateHandler.ENTER);
	}
}
