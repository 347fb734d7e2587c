/*
 * Handles the withdrawal request reply for DepositNewActivity. Status "1" shows a toast, starts
 * DepositRecordActivity and finishes this screen. Otherwise it shows the server's non-empty msg or
 * a default text, and transport failures go to onHttpFailed.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.widget.Toast;

import com.tordefen.utils.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 提现申请的结果：成功后进入提现记录
 */
class DepositNewCashResponseListener implements HttpResponseHandler {

	private DepositNewActivity activity;

	DepositNewCashResponseListener(DepositNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		String msg = "提现失败，请稍后再试";
		try {
			JSONObject object = new JSONObject(new String(data, "UTF-8"));
			if ("1".equals(object.optString("status"))) {
				Toast.makeText(activity, "提现申请已提交", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, DepositRecordActivity.class));
				activity.finish();
				return;
			}
			// An empty msg keeps the default failure text. Parse errors also end in that default
			// toast, because msg is only replaced after a successful parse.
			if (object.optString("msg").length() > 0) {
				msg = object.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
