/*
 * Handles the certification reply. On a 200 code it saves the certified status together with the
 * trimmed name and ID as typed, shows a success toast and leaves through back(null). Any other
 * reply shows the server msg or a default failure toast.
 */
package com.tordefen.activity_me;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 实名认证结果：成功时保存认证信息，回到认证信息页
 */
class AuthenticationCertCallback extends AsyncHttpResponseHandler {

	private AuthenticationActivity activity;

	AuthenticationCertCallback(AuthenticationActivity activity) {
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
			Toast.makeText(activity, msg == null ? "实名认证失败" : msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Status 1 and the typed values are committed before back(null) is called, so they are
		// written before this page leaves.
		activity.userPrefs.edit().putString("UF_IS_CERT", "1")
				.putString("uf_name", activity.nameEdit.getText().toString().trim())
				.putString("uf_cc", activity.numEdit.getText().toString().trim()).commit();
		Toast.makeText(activity, "实名认证成功", Toast.LENGTH_SHORT).show();
		activity.back(null);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
