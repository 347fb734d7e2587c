/*
 * After a successful purchase, the confirm button closes the dialog, asks the order screen to
 * finish its related activities, then finishes the order screen itself.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 购买成功的确定：关闭购买流程的页面
 */
class SuccessConfirmListener implements DialogInterface.OnClickListener {

	private OrderSureActivity activity;

	SuccessConfirmListener(OrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishRelatedActivities();
		activity.finish();
	}
}
