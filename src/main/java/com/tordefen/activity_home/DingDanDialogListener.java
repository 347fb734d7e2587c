/*
 * Confirm button of the success dialog: it dismisses the dialog and then finishes DingDanInfo.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 投资成功提示的确定：关闭订单信息页
 */
class DingDanDialogListener implements DialogInterface.OnClickListener {

	private DingDanInfo activity;

	DingDanDialogListener(DingDanInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
