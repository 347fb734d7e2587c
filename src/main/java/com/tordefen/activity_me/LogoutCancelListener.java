/*
 * Cancel handler of the logout prompt: it only dismisses the dialog, so the user stays logged in.
 */
package com.tordefen.activity_me;

import android.content.DialogInterface;

/**
 * 退出登录的取消
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	private MeFragment fragment;

	LogoutCancelListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
