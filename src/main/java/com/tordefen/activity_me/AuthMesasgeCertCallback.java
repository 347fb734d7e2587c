/*
 * Loads the certification status for the certification info page. On a 200 reply with a data
 * object it stores UF_IS_CERT in the activity and in the user preferences. It then either shows
 * the not-verified prompts or saves and shows the masked name and the ID number.
 */
package com.tordefen.activity_me;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.utils.NameMasker;

/**
 * 实名认证状态：保存返回的认证状态、姓名、身份证号并刷新页面
 */
class AuthMesasgeCertCallback extends AsyncHttpResponseHandler {

	private AuthMesasgeActivity activity;

	AuthMesasgeCertCallback(AuthMesasgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		JSONObject obj = null;
		try {
			obj = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bad JSON, a non-200 code or a missing data object leaves the page and the stored values
		// unchanged.
		if (obj == null || !"200".equals(obj.getString("code"))
				|| obj.getJSONObject("data") == null) {
			return;
		}
		JSONObject data = obj.getJSONObject("data");
		activity.certStatus = data.getString("UF_IS_CERT");
		// The status is saved before branching, so a not-certified status is stored too.
		activity.userPrefs.edit().putString("UF_IS_CERT", activity.certStatus).commit();
		if (!"1".equals(activity.certStatus)) {
			activity.nameText.setText("身份未验证");
			activity.nameNumText.setText("点此进行验证");
			return;
		}
		activity.userName = data.getString("uf_name");
		activity.userIdCardNo = data.getString("uf_cc");
		activity.userPrefs.edit().putString("uf_name", activity.userName)
				.putString("uf_cc", activity.userIdCardNo).commit();
		// Only the name is masked for display; the ID number is shown exactly as received.
		activity.nameText.setText(NameMasker.mask(activity.userName));
		activity.nameNumText.setText(activity.userIdCardNo);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
