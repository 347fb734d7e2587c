/*
 * On the certification info page, tapping the name row takes an uncertified user to the
 * certification screen and closes this page; for a certified user the tap does nothing.
 */
package com.tordefen.activity_me;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity.R;

/**
 * 认证信息：未实名时点姓名一栏去实名认证
 */
class AuthMesasgeClickListener implements View.OnClickListener {

	private AuthMesasgeActivity activity;

	AuthMesasgeClickListener(AuthMesasgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_message_name_ll:
			if (!"1".equals(activity.certStatus)) {
				// 认证页返回时会重新打开本页
				activity.startActivity(new Intent(activity, AuthenticationActivity.class));
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
