/*
 * Each click flips activity.agreed and sets the matching tick image, so the flag and the picture
 * stay in step while only this listener changes them.
 */
package com.tordefen.activity_home;

import android.view.View;

import com.tordefen.activity.R;

/**
 * 点击同意协议：切换同意状态和勾选图标
 */
class AgreeClickListener implements View.OnClickListener {

	private OrderSureActivity activity;

	AgreeClickListener(OrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.agreed = !activity.agreed;
		activity.agreeImage.setImageResource(activity.agreed ? R.drawable.order_agree_yes
				: R.drawable.order_agree_no);
	}
}
