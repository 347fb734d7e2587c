/*
 * Confirm handler of the logout prompt: it dismisses the dialog, calls AppUtil.logout, opens the
 * login screen, then finishes the fragment's host activity.
 */
package com.tordefen.activity_me;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.AppUtil;

/**
 * 退出登录的确定：清除登录信息和手势密码，去登录页
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private MeFragment fragment;

	LogoutConfirmListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUtil.logout();
		// The login screen starts before the host activity finishes, using that activity as
		// context.
		fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
		fragment.getActivity().finish();
	}
}
