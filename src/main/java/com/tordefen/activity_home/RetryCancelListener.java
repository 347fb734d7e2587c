/*
 * Cancel handler for the retry prompt after a failed purchase: it only dismisses the dialog and
 * leaves the order screen open.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 不再加入：关闭提示
 */
class RetryCancelListener implements DialogInterface.OnClickListener {

	private OrderSureActivity activity;

	RetryCancelListener(OrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
