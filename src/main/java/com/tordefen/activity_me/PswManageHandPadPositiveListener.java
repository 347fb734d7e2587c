/*
 * Confirm button of the change-gesture-password dialog. It reads the password typed in the
 * dialog's layout, which must be non-empty and whose MD5 must equal the stored psw. If so, it
 * closes the dialog and opens SetPasswordActivity; an empty or wrong entry shows a toast and
 * leaves the dialog open.
 */
package com.tordefen.activity_me;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.util.MD5Utils;

/**
 * 修改手势密码对话框的确定：登录密码正确时去重新设置手势密码
 */
class PswManageHandPadPositiveListener implements View.OnClickListener {

	private PswManageActivity activity;
	private View layout;
	/**
	 * Compared as-is with the MD5Utils.MD5 output, so both must use the same case and format.
	 */
	private String psw;
	private AlertDialog dialog;

	PswManageHandPadPositiveListener(PswManageActivity activity, View layout, String psw,
			AlertDialog dialog) {
		this.activity = activity;
		this.layout = layout;
		this.psw = psw;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The field is read on every click, so the current text is checked.
		String input = ((EditText) layout.findViewById(R.id.et_dialog_psw)).getText()
				.toString().trim();
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(activity, "请输入登录密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// 保存的是登录密码的MD5
		if (!MD5Utils.MD5(input).equals(psw)) {
			Toast.makeText(activity, "登录密码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.dismiss();
		// 已验证登录密码，不再验证旧手势；设置完成后回到本页
		Intent intent = new Intent(activity, SetPasswordActivity.class);
		intent.putExtra("needverify", "N");
		intent.putExtra("ischose", true);
		activity.startActivity(intent);
	}
}
