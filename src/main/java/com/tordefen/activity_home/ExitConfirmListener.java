/*
 * Confirm button of the exit dialog: it dismisses the dialog and then finishes MainActivity.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 退出对话框的确定：退出程序
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
