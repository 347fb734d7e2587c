/*
 * Confirm handler for the product list's login prompt: it closes the dialog, then starts the login
 * screen using the fragment's host activity as context.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordefen.activity.ui.user.UserLoginActivity;

/**
 * 登录提示框的确定：去登录
 */
class LoginPromptListener implements DialogInterface.OnClickListener {

	private ManageMoneyFragment fragment;

	LoginPromptListener(ManageMoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
	}
}
