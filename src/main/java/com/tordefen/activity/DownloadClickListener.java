/*
 * Disables and relabels the tapped button, then asks the splash screen to download the update, so
 * a second tap cannot start a second download.
 */
package com.tordefen.activity;

import android.view.View;
import android.widget.Button;

/**
 * 下载对话框的按钮：开始下载新版本
 */
class DownloadClickListener implements View.OnClickListener {

	private SplashActivity activity;

	DownloadClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 只下载一次
		v.setEnabled(false);
		if (v instanceof Button) {
			((Button) v).setText("正在下载...");
		}
		activity.downloadUpdate();
	}
}
