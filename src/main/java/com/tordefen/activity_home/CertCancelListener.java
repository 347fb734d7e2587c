/*
 * Cancel button of the real-name prompt on ProductDetailActivity: it only dismisses the dialog.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 实名认证提示的取消：关闭提示
 */
class CertCancelListener implements DialogInterface.OnClickListener {

	private ProductDetailActivity activity;

	CertCancelListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
