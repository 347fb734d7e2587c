/*
 * Parses the loan detail reply with fastjson, stores the UID on the activity and fills each text
 * view from the data object. Units are added, and fractions are turned into percentages. A missing
 * body or data object is reported through onHttpFailed with a null error.
 */
package com.tordefen.activity_home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.utils.HttpResponseHandler;

import java.math.BigDecimal;

/**
 * 散标详情：把返回的 data 填到页面上，并记下借款人 uid
 */
class InvestDetailCallback implements HttpResponseHandler {

	private InvestDetailActivity activity;

	InvestDetailCallback(InvestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		JSONObject detail = null;
		try {
			JSONObject obj = JSON.parseObject(new String(data, "UTF-8"));
			detail = obj == null ? null : obj.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (detail == null) {
			activity.onHttpFailed(null);
			return;
		}
		activity.uid = detail.getString("UID");
		activity.investName.setText(detail.getString("NAME"));
		// 比例和利率是小数，显示为百分数
		activity.borrowAccountScale.setText(percent(detail.getString("BORROW_ACCOUNT_SCALE"), 1) + "%");
		activity.borrowApr.setText(percent(detail.getString("BORROW_APR"), 2) + "%");
		// Count, amounts and period are shown as raw strings plus a unit, so a missing key shows
		// "null" followed by the unit.
		activity.personCount.setText(detail.getString("TENDER_COUNT") + "人");
		activity.investAccount.setText(detail.getString("ACCOUNT") + "元");
		activity.accountWait.setText(detail.getString("ACCOUNT_WAIT") + "元");
		activity.borrowPeriod.setText(detail.getString("BORROW_PERIOD") + "个月");
		activity.borrowStyle.setText(detail.getString("BORROW_STYLE"));
		activity.indemnityText.setText(detail.getString("INDEMNITY"));
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}

	/**
	 * Multiplies by 100 and rounds half up to the given scale: "0.0856" with scale 2 gives "8.56",
	 * and "0.125" with scale 1 gives "12.5". Null or non-numeric input gives "0".
	 */
	private static String percent(String value, int scale) {
		try {
			return new BigDecimal(value).multiply(new BigDecimal("100")).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}
}
