/*
 * A rate-raising coupon with id, label, rate and validity months, all held as strings. parseList
 * builds coupons from a fastjson array, and CouponAdapter turns the rate into a percent only when
 * it displays it.
 */
package com.tordefen.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加息券
 */
public class CouponBean {

	private String id;
	/** 加息券名称 */
	private String rateLabel;
	/** 加息利率，小数（0.01 即 1%） */
	private String rate;
	/** 有效期（月） */
	private String validMonths;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRateLabel() {
		return rateLabel;
	}

	public void setRateLabel(String rateLabel) {
		this.rateLabel = rateLabel;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getValidMonths() {
		return validMonths;
	}

	public void setValidMonths(String validMonths) {
		this.validMonths = validMonths;
	}

	/**
	 * 从返回数据的 data 数组取出加息券：ID, REMARK, INTEREST_RATE, MONTH_DAY
	 */
	public static List<CouponBean> parseList(JSONArray array) {
		// A null array yields an empty list, never null, so the result can go straight to an
		// adapter.
		List<CouponBean> coupons = new ArrayList<CouponBean>();
		if (array == null) {
			return coupons;
		}
		for (int i = 0; i < array.size(); i++) {
			// A key missing from an element gives null, and that coupon field stays null.
			JSONObject item = array.getJSONObject(i);
			CouponBean coupon = new CouponBean();
			coupon.setId(item.getString("ID"));
			coupon.setRateLabel(item.getString("REMARK"));
			// The rate is kept as text; CouponAdapter parses it when the row is shown and blanks
			// it if parsing fails.
			coupon.setRate(item.getString("INTEREST_RATE"));
			coupon.setValidMonths(item.getString("MONTH_DAY"));
			coupons.add(coupon);
		}
		return coupons;
	}
}
