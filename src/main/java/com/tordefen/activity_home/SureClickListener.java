/*
 * Submits a purchase when the user taps confirm. It requires the agreement to be accepted, and it
 * disables the button and shows progress while the GET request runs. When the request ends the
 * button is re-enabled and the JSON reply leads to a success dialog, an amount-error code or the
 * server message. A network failure brings up a retry prompt instead.
 */
package com.tordefen.activity_home;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpResponseHandler;

/**
 * 确认加入：同意协议后提交购买，按返回结果提示
 */
class SureClickListener implements View.OnClickListener {

	/** 购买理财产品 */
	static final String JOIN_URL = "http://api.service.example/sam/v2/joinAsset";

	private OrderSureActivity activity;
	/** ?uf_mob=&buy_amt=&pro_code= */
	private StringBuilder query;

	SureClickListener(OrderSureActivity activity, StringBuilder query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		if (!activity.agreed) {
			Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
			return;
		}
		// The disabled button blocks a second submit while the request is in flight; both
		// callbacks turn it back on.
		activity.sureButton.setEnabled(false);
		activity.showProgressDialog();
		// The builder's current contents are appended as they stand on each click, so it supplies
		// the whole query string after the path.
		HttpRequestHelper.getInstance().get(JOIN_URL + query, new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, byte[] data) {
				activity.dismissProgressDialog();
				activity.sureButton.setEnabled(true);
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(new String(data, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (obj == null) {
					activity.showBuyError("购买失败，请稍后再试");
				} else if (obj.getBooleanValue("success")) {
					activity.showSuccessDialog();
				} else {
					// 金额不符时 data 为 UT / UP / US，其余情况显示 msg
					String code = obj.getString("data");
					// These three codes are passed to showBuyError as the bare code, not as a
					// message.
					if ("UT".equals(code) || "UP".equals(code) || "US".equals(code)) {
						activity.showBuyError(code);
					} else {
						String msg = obj.getString("msg");
						// A missing msg falls back to the generic purchase-failure text.
						activity.showBuyError(msg == null ? "购买失败，请稍后再试" : msg);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, byte[] data, Throwable error) {
				activity.dismissProgressDialog();
				activity.sureButton.setEnabled(true);
				// A network failure offers to submit again instead of showing an error text.
				activity.showConfirmDialog("网络请求失败，是否重新加入？");
			}
		});
	}
}
