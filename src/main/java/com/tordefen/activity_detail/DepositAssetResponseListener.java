/*
 * Reads the withdrawable balance for DepositActivity: status "1" copies UF_BALANCE into
 * activity.balance, and the view then shows the balance in every case, rounded to two places.
 */
package com.tordefen.activity_detail;

import com.tordefen.utils.HttpResponseHandler;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 提现页的资产查询：可提现余额为 UF_BALANCE
 */
class DepositAssetResponseListener implements HttpResponseHandler {

	private DepositActivity activity;

	DepositAssetResponseListener(DepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(new String(data, "UTF-8"));
			if ("1".equals(object.optString("status"))) {
				activity.balance = object.optDouble("UF_BALANCE", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Going through String.valueOf keeps the decimal digits the double prints, and half-up
		// rounding turns 12.345 into 12.35. On a failed status the previous balance is shown.
		activity.waitMoneyView.setText(new BigDecimal(String.valueOf(activity.balance))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元");
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
