/*
 * Closes the update prompt, then hands over to the splash screen's download dialog, where the user
 * can start the download.
 */
package com.tordefen.activity;

import android.content.DialogInterface;

/**
 * 更新一下：显示下载对话框
 */
class ConfirmUpdateListener implements DialogInterface.OnClickListener {

	private SplashActivity activity;

	ConfirmUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadDialog();
	}
}
