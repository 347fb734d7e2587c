/*
 * Confirm button of the purchase error dialog: it only dismisses the dialog, leaving
 * OrderSureActivity open for edits.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 购买错误提示的确定：关闭提示，重新填写
 */
class ErrorConfirmListener implements DialogInterface.OnClickListener {

	private OrderSureActivity activity;

	ErrorConfirmListener(OrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
