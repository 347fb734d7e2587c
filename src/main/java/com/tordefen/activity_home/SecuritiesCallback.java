/*
 * Shows the user's existing coupons. Its two static helpers are shared with RateCouponCallback,
 * which passes its own hint texts, and every path closes the loading dialog first.
 */
package com.tordefen.activity_home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.adapter.CouponAdapter;
import com.tordefen.bean.CouponBean;

/**
 * 用户已有的加息券
 */
class SecuritiesCallback extends AsyncHttpResponseHandler {

	private GainRateCoupon activity;

	SecuritiesCallback(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		showCoupons(activity, content, "共%d张加息券", "暂无加息券");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		showFailure(activity);
	}

	/**
	 * 显示返回的加息券列表（data 数组）和提示文字
	 */
	static void showCoupons(GainRateCoupon activity, String content, String hint, String emptyHint) {
		activity.loadingDialog.dismiss();
		try {
			JSONObject obj = JSON.parseObject(content);
			activity.coupons = CouponBean.parseList(obj == null ? null : obj.getJSONArray("data"));
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse exception the list is rebuilt from null, the same way as when the data
			// array is missing.
			activity.coupons = CouponBean.parseList(null);
		}
		// A fresh list makes any earlier selection stale, so the index is reset to -1 before a new
		// adapter replaces the old one.
		activity.selectedIndex = -1;
		activity.couponAdapter = new CouponAdapter(activity, activity.coupons);
		activity.listView.setAdapter(activity.couponAdapter);
		// E.g., three coupons with the hint 共%d张加息券 show 共3张加息券; zero coupons show the empty hint
		// instead.
		activity.hintText.setText(activity.coupons.isEmpty() ? emptyHint
				: String.format(hint, activity.coupons.size()));
	}

	static void showFailure(GainRateCoupon activity) {
		activity.loadingDialog.dismiss();
		activity.hintText.setText("网络请求失败，请稍后再试");
	}
}
