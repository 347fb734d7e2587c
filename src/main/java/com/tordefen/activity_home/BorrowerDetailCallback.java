/*
 * Parses the borrower reply with fastjson and fills the activity's text views from its data
 * object. The real name is masked, and the sex and marriage codes are converted through the
 * activity's helpers. A missing body or data object is reported as a failure.
 */
package com.tordefen.activity_home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.utils.HttpResponseHandler;
import com.tordefen.utils.NameMasker;

/**
 * 借款人信息：把返回的 data 填到页面上
 */
class BorrowerDetailCallback implements HttpResponseHandler {

	private BorrowerDetailsActivity activity;

	BorrowerDetailCallback(BorrowerDetailsActivity activity) {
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
		// A null detail covers unreadable bytes, a null parse result and a missing data key. In
		// each of these cases onHttpFailed receives null as its error.
		if (detail == null) {
			activity.onHttpFailed(null);
			return;
		}
		// fastjson's getString gives null for an absent key, so missing fields reach the views and
		// helpers as null.
		activity.borrowerText.setText(NameMasker.mask(detail.getString("REALNAME")));
		activity.sexText.setText(activity.sexLabel(detail.getString("SEX")));
		activity.marryText.setText(activity.marriageStatus(detail.getString("IS_MARRIAGE")));
		activity.cityText.setText(detail.getString("CITY"));
		activity.incomeText.setText(detail.getString("INCOME"));
		activity.schoolText.setText(detail.getString("SCHOOL"));
		activity.educationText.setText(detail.getString("EDUCATION"));
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
