/*
 * Handles the reply to claiming a coupon. Both dialogs close first, then the JSON success flag and
 * msg decide the toast, and the page finishes only on success.
 */
package com.tordefen.activity_home;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 领取加息券的结果：成功后关闭本页
 */
class SaveSecuritiesCallback extends AsyncHttpResponseHandler {

	private GainRateCoupon activity;

	SaveSecuritiesCallback(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.loadingDialog.dismiss();
		activity.couponDialog.dismiss();
		JSONObject obj = null;
		try {
			obj = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparseable content leaves obj null, which counts as failure; getBooleanValue gives
		// false when success is absent.
		boolean success = obj != null && obj.getBooleanValue("success");
		String msg = obj == null ? null : obj.getString("msg");
		// A server msg takes priority; an empty or missing one falls back to a generic success or
		// failure text.
		if (TextUtils.isEmpty(msg)) {
			msg = success ? "领取成功" : "领取失败，请稍后再试";
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		if (success) {
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loadingDialog.dismiss();
		activity.couponDialog.dismiss();
		Toast.makeText(activity, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
