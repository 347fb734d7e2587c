/*
 * Drives the code button of BankUpdateActivity: each tick disables it and shows the whole seconds
 * left, and finishing re-enables it with its normal label.
 */
package com.tordefen.activity_detail;

import android.os.CountDownTimer;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数
 */
class CodeCountDownTimer extends CountDownTimer {

	private BankUpdateActivity activity;

	CodeCountDownTimer(BankUpdateActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeButton.setEnabled(false);
		// Integer division floors the value, so 59500 ms left shows 59.
		activity.codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		activity.codeButton.setEnabled(true);
		activity.codeButton.setText("获取验证码");
	}
}
