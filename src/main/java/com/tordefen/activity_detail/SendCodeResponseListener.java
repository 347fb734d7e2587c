/*
 * Handles the SMS-code reply for BankUpdateActivity. Status "1" only shows a toast. Any other
 * status, a parse error or a transport failure stops the countdown and restores the code button
 * before a message is shown.
 */
package com.tordefen.activity_detail;

import com.tordefen.utils.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 修改银行卡的短信验证码：发送失败时停止倒计时
 */
class SendCodeResponseListener implements HttpResponseHandler {

	private BankUpdateActivity activity;

	SendCodeResponseListener(BankUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		String msg = "验证码发送失败，请稍后再试";
		try {
			JSONObject object = new JSONObject(new String(data, "UTF-8"));
			if ("1".equals(object.optString("status"))) {
				activity.showToast("验证码已发送");
				return;
			}
			if (object.optString("msg").length() > 0) {
				msg = object.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resetCodeButton();
		activity.showToast(msg);
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		resetCodeButton();
		activity.onHttpFailed(error);
	}

	private void resetCodeButton() {
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			// cancel on its own does not fire onFinish, so onFinish is called directly to
			// re-enable the button and restore its label. A null timer means there is no countdown
			// to undo.
			activity.countDownTimer.onFinish();
		}
	}
}
