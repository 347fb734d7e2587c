/*
 * Cancel button of the real-name dialog on InvestDetailActivity: it only dismisses the dialog.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * “请先实名认证”的取消：关闭对话框
 */
class InvestCancelListener implements DialogInterface.OnClickListener {

	InvestCancelListener(InvestDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
