/*
 * Reacts to a coupon row tap in GainRateCoupon and first checks that the row is in bounds. It
 * records the index, then opens the coupon dialog when isFromBuy is set. Otherwise, when type is
 * 1, it returns the coupon's rate and id with result code 1 and closes.
 */
package com.tordefen.activity_home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordefen.bean.CouponBean;

/**
 * 点击加息券：购买后领取时显示详情，选择可用加息券时带回所选的加息券
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

	/** 返回所选加息券的结果码 */
	static final int RESULT_COUPON = 1;

	private GainRateCoupon activity;

	CouponItemClickListener(GainRateCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that come before the coupons load, or that fall outside the list, are ignored, so
		// selectedIndex is only set to a valid index here.
		if (activity.coupons == null || position < 0 || position >= activity.coupons.size()) {
			return;
		}
		activity.selectedIndex = position;
		if (activity.isFromBuy) {
			activity.showCouponDialog();
		} else if (activity.type == 1) {
			CouponBean coupon = activity.coupons.get(position);
			Intent data = new Intent();
			data.putExtra("lilv", coupon.getRate());
			data.putExtra("securities_id", coupon.getId());
			activity.setResult(RESULT_COUPON, data);
			activity.finish();
		}
	}
}
