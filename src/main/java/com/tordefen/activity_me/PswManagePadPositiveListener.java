/*
 * Confirm button of the gesture-lock switch dialog. It runs the same empty and MD5 checks as the
 * change dialog, then flips the switch. The new state is saved as isLockOpen through the
 * activity's shared editor before the dialog closes.
 */
package com.tordefen.activity_me;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordefen.activity.R;
import com.tordefen.activity.util.MD5Utils;

/**
 * 手势密码开关对话框的确定：登录密码正确时切换开关并保存
 */
class PswManagePadPositiveListener implements View.OnClickListener {

	private PswManageActivity activity;
	private View layout;
	private String psw;
	private AlertDialog dialog;

	PswManagePadPositiveListener(PswManageActivity activity, View layout, String psw,
			AlertDialog dialog) {
		this.activity = activity;
		this.layout = layout;
		this.psw = psw;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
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
		// The new state is the opposite of the switch's current state; e.g., a checked switch
		// becomes false and is saved and announced as closed.
		boolean open = !activity.lockSwitch.isChecked();
		activity.lockSwitch.setChecked(open);
		activity.prefsEditor.putBoolean("isLockOpen", open);
		// commit writes the flag synchronously; the put alone only holds it in the editor.
		activity.prefsEditor.commit();
		Toast.makeText(activity, open ? "手势密码已开启" : "手势密码已关闭", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
