/*
 * Confirm button of the real-name dialog on InvestDetailActivity: it dismisses the dialog, then
 * starts AuthenticationStep1Activity from that activity.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;

/**
 * “请先实名认证”的确定：去实名认证
 */
class InvestCertConfirmListener implements DialogInterface.OnClickListener {

	private InvestDetailActivity activity;

	InvestCertConfirmListener(InvestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, AuthenticationStep1Activity.class));
	}
}
