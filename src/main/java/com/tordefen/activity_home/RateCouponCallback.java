/*
 * Shows the coupons the user can claim after buying. It reuses SecuritiesCallback's list and
 * failure display, only with claim-specific hint texts.
 */
package com.tordefen.activity_home;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 购买后可领取的加息券
 */
class RateCouponCallback extends AsyncHttpResponseHandler {

	private GainRateCoupon activity;

	RateCouponCallback(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// The %d in the hint is replaced with the number of coupons returned.
		SecuritiesCallback.showCoupons(activity, content, "可领取%d张加息券，点击领取", "暂无可领取的加息券");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		SecuritiesCallback.showFailure(activity);
	}
}
