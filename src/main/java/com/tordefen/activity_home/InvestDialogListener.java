/*
 * Dismisses the prompt dialog when its confirm button is pressed; nothing else happens on that
 * click.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 提示对话框的确定：关闭对话框
 */
class InvestDialogListener implements DialogInterface.OnClickListener {

	InvestDialogListener(InvestDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
