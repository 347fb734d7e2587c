/*
 * Answers a click by dismissing the AlertDialog handed to its constructor and does nothing more,
 * so the choice the dialog offered stays as it was.
 */
package com.tordefen.activity_me;

import android.app.AlertDialog;
import android.view.View;

/**
 * 手势密码开关对话框的取消：开关不变
 */
class PswManagePadNegativeListener implements View.OnClickListener {

	private PswManageActivity activity;
	private AlertDialog dialog;

	PswManagePadNegativeListener(PswManageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
