/*
 * Routes taps on the password management page by view id: the login-password row opens the change
 * screen, the gesture-password row shows a dialog, and other ids are ignored.
 */
package com.tordefen.activity_me;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity.R;

/**
 * 密码管理各项：修改登录密码、修改手势密码（先验证登录密码）
 */
class PswManageClickListener implements View.OnClickListener {

	private PswManageActivity activity;

	PswManageClickListener(PswManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.psw_rl_change_pad:
			activity.startActivity(new Intent(activity, LoginPadChangeActivity.class));
			break;
		case R.id.psw_rl_change_handpad:
			activity.showHandPadDialog();
			break;
		default:
			break;
		}
	}
}
