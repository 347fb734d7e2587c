/*
 * Cancel button of the exit dialog: it dismisses the dialog and leaves MainActivity running.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 退出对话框的再看看：留在程序中
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	ExitCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
