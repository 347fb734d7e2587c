/*
 * Cancel button of the change-gesture-password dialog: it dismisses the dialog given to the
 * constructor and does nothing else.
 */
package com.tordefen.activity_me;

import android.app.AlertDialog;
import android.view.View;

/**
 * 修改手势密码对话框的取消
 */
class PswManageHandPadNegativeListener implements View.OnClickListener {

	private PswManageActivity activity;
	private AlertDialog dialog;

	PswManageHandPadNegativeListener(PswManageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
