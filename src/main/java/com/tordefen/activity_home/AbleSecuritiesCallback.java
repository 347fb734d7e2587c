/*
 * Delegates both outcomes to SecuritiesCallback, giving showCoupons the raw response plus a count
 * template and an empty-list text for usable coupons.
 */
package com.tordefen.activity_home;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 本次投资可用的加息券
 */
class AbleSecuritiesCallback extends AsyncHttpResponseHandler {

	private GainRateCoupon activity;

	AbleSecuritiesCallback(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		SecuritiesCallback.showCoupons(activity, content, "有%d张可用加息券，点击使用", "暂无可用加息券");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		SecuritiesCallback.showFailure(activity);
	}
}
