/*
 * Dismisses activity.couponDialog directly, so that field must be set before this listener fires.
 */
package com.tordefen.activity_home;

import android.view.View;

/**
 * 加息券对话框的取消：关闭对话框
 */
class CouponDialogCancelListener implements View.OnClickListener {

	private GainRateCoupon activity;

	CouponDialogCancelListener(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.couponDialog.dismiss();
	}
}
