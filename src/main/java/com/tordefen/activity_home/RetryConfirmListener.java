/*
 * Retry handler for a failed purchase: it closes the prompt, then fires a click on the confirm
 * button, which repeats the agreement check and the request.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 继续加入：重新提交购买
 */
class RetryConfirmListener implements DialogInterface.OnClickListener {

	private OrderSureActivity activity;

	RetryConfirmListener(OrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sureButton.performClick();
	}
}
