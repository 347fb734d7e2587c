/*
 * Forwards the confirm click to the activity's saveSecurities method, with no checks of its own.
 */
package com.tordefen.activity_home;

import android.view.View;

/**
 * 加息券对话框的领取：保存所选加息券
 */
class CouponDialogOkListener implements View.OnClickListener {

	private GainRateCoupon activity;

	CouponDialogOkListener(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSecurities();
	}
}
