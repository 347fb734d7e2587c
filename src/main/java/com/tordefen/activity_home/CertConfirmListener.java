/*
 * Confirm button of the real-name prompt on ProductDetailActivity: it dismisses the dialog first
 * and then starts AuthenticationActivity from that screen.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordefen.activity_me.AuthenticationActivity;

/**
 * 实名认证提示的确定：去实名认证
 */
class CertConfirmListener implements DialogInterface.OnClickListener {

	private ProductDetailActivity activity;

	CertConfirmListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, AuthenticationActivity.class));
	}
}
