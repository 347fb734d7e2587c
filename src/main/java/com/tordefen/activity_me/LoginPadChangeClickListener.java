/*
 * Checks the password-change form in order: old and new passwords present, new length 6 to 16,
 * confirmation equal. The first failing check shows a toast and stops; otherwise it shows progress
 * and submits.
 */
package com.tordefen.activity_me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 确认修改登录密码：检查输入后提交
 */
class LoginPadChangeClickListener implements View.OnClickListener {

	private LoginPadChangeActivity activity;

	LoginPadChangeClickListener(LoginPadChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPad = activity.oldPadEdit.getText().toString().trim();
		String newPad = activity.newPadEdit.getText().toString().trim();
		String again = activity.confirmPadEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPad)) {
			Toast.makeText(activity, "请输入原密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newPad)) {
			Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Length is counted after trimming; e.g., 5 or 17 characters are rejected, while 6 and 16
		// pass.
		if (newPad.length() < 6 || newPad.length() > 16) {
			Toast.makeText(activity, "新密码为6-16位", Toast.LENGTH_SHORT).show();
			return;
		}
		// The comparison is exact and case-sensitive.
		if (!newPad.equals(again)) {
			Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showProgressDialog();
		activity.submitPasswordChange();
	}
}
