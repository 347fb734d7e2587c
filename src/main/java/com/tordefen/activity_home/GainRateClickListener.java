/*
 * Any click, from the back icon or the confirm button, finishes GainRateCoupon without setting a
 * result.
 */
package com.tordefen.activity_home;

import android.view.View;

/**
 * 返回图标和确定按钮：关闭本页
 */
class GainRateClickListener implements View.OnClickListener {

	private GainRateCoupon activity;

	GainRateClickListener(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
