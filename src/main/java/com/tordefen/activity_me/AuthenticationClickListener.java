/*
 * Checks the certification form before submitting. The name and the ID number must be non-empty
 * after trimming, and the ID must be 15 or 18 characters long. Each failed check shows its own
 * toast and stops.
 */
package com.tordefen.activity_me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 提交实名认证：检查姓名和身份证号后提交
 */
class AuthenticationClickListener implements View.OnClickListener {

	private AuthenticationActivity activity;

	AuthenticationClickListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString().trim();
		String num = activity.numEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(num)) {
			Toast.makeText(activity, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		// 身份证号15位或18位
		if (num.length() != 15 && num.length() != 18) {
			Toast.makeText(activity, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showProgressDialog();
		activity.submitCertification();
	}
}
