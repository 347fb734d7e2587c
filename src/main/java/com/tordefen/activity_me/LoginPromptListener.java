/*
 * Confirm handler for the login prompt on the me page: it closes the dialog and opens the login
 * screen from the fragment's activity.
 */
package com.tordefen.activity_me;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordefen.activity.ui.user.UserLoginActivity;

/**
 * “请先登录账户”的确定：去登录
 */
class LoginPromptListener implements DialogInterface.OnClickListener {

	private MeFragment fragment;

	LoginPromptListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
	}
}
