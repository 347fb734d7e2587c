/*
 * Handles the password-change reply; a non-200 or unparseable reply shows the server msg or a
 * default toast. On success it clears both the user and lock preferences and opens the login
 * screen. It also finishes the main screen if its static instance is set, then this page, so the
 * user must log in again.
 */
package com.tordefen.activity_me;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity_home.MainActivity;

/**
 * 修改登录密码结果：成功后清除登录信息和手势密码，用新密码重新登录
 */
class LoginPadChangeCallback extends AsyncHttpResponseHandler {

	private LoginPadChangeActivity activity;

	LoginPadChangeCallback(LoginPadChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.dismissProgressDialog();
		JSONObject obj = null;
		try {
			obj = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (obj == null || !"200".equals(obj.getString("code"))) {
			String msg = obj == null ? null : obj.getString("msg");
			Toast.makeText(activity, msg == null ? "密码修改失败" : msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// commit writes synchronously, so both stores are cleared before the login screen opens.
		activity.userPrefs.edit().clear().commit();
		activity.lockPrefs.edit().clear().commit();
		Toast.makeText(activity, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
