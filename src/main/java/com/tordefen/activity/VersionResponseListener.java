/*
 * Parses the reply from the version check and copies the message, version number and download URL
 * onto the splash screen. It sets the splash screen's shared message to UPDATE only when a URL is
 * present. Every outcome, including failure, sends that message after DELAY milliseconds.
 */
package com.tordefen.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 版本检查的结果：有新版本时记下版本信息并提示更新，否则稍后进入下一个页面
 */
class VersionResponseListener extends AsyncHttpResponseHandler {

	/** 闪屏停留时间 */
	private static final long DELAY = 1000;

	private SplashActivity activity;

	VersionResponseListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// Reset first, so malformed JSON, success false, missing data or an empty APK_URL all end
		// as ENTER.
		activity.message.what = UpdateHandler.ENTER;
		try {
			JSONObject obj = JSON.parseObject(content);
			JSONObject data = obj == null ? null : obj.getJSONObject("data");
			// success 为 true 表示有新版本
			if (obj != null && obj.getBooleanValue("success") && data != null) {
				activity.versionInfo = obj.getString("msg");
				activity.versionCode = data.getString("VER_NO");
				activity.downloadUrl = data.getString("APK_URL");
				if (!TextUtils.isEmpty(activity.downloadUrl)) {
					activity.message.what = UpdateHandler.UPDATE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The 1000 ms delay keeps the splash visible for a second after the reply arrives.
		activity.handler.sendMessageDelayed(activity.message, DELAY);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// 检查失败不影响使用
		activity.message.what = UpdateHandler.ENTER;
		activity.handler.sendMessageDelayed(activity.message, DELAY);
	}
}
