/*
 * Handles the add-card reply for BankAddActivity. It always dismisses the progress dialog first;
 * status "1" shows a success toast and closes the page. Any other reply shows the server's msg, or
 * a default text, and a transport failure goes to the activity's onHttpFailed.
 */
package com.tordefen.activity_detail;

import com.tordefen.utils.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 添加银行卡的结果：成功后关闭页面，回到银行卡列表
 */
class BankAddResponseListener implements HttpResponseHandler {

	private BankAddActivity activity;

	BankAddResponseListener(BankAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		// The default text stays when the body is not JSON or carries an empty msg.
		String msg = "添加失败，请稍后再试";
		try {
			JSONObject object = new JSONObject(new String(data, "UTF-8"));
			if ("1".equals(object.optString("status"))) {
				activity.showToast("添加成功");
				activity.finish();
				// Returning here skips the failure toast at the end.
				return;
			}
			if (object.optString("msg").length() > 0) {
				msg = object.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.showToast(msg);
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
