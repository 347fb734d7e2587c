/*
 * Handles clicks on the order screen. The coupon row starts GainRateCoupon for a result under
 * REQUEST_COUPON. The confirm button checks the mobile, bid id and amount, then sends a tender
 * request, showing a dialog on success and a toast on failure.
 */
package com.tordefen.activity_home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpHelper;

/**
 * 订单信息页的点击：选择加息券，或确认投标
 */
class DingDanClickListener implements View.OnClickListener {

	/** 散标投标 */
	static final String TENDER_URL = "http://api.example/sca/v2/addTender";
	/** 选择加息券的请求码 */
	static final int REQUEST_COUPON = 1;

	private DingDanInfo activity;

	DingDanClickListener(DingDanInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jia_xi_rl:
			// 可用加息券，选中后以结果码 1 返回 lilv 和 securities_id
			Intent intent = new Intent(activity, GainRateCoupon.class);
			intent.putExtra("flag", false);
			intent.putExtra("i", 1);
			// qishu is copied from this screen's own qixian extra, so a missing extra sends null.
			intent.putExtra("qishu", activity.getIntent().getStringExtra("qixian"));
			activity.startActivityForResult(intent, REQUEST_COUPON);
			break;

		case R.id.ok:
			submitTender();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交投标：成功时提示并在确定后关闭本页，失败时提示原因
	 */
	private void submitTender() {
		// An empty mobile stops the request before the order checks, so the login message takes
		// precedence over the incomplete-order message.
		if (TextUtils.isEmpty(activity.userMobile)) {
			Toast.makeText(activity, "请先登录账户", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(activity.bidId) || TextUtils.isEmpty(activity.inputAmount)) {
			Toast.makeText(activity, "订单信息不完整", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("bid", activity.bidId);
		params.put("uf_mob", activity.userMobile);
		params.put("amount", activity.inputAmount);
		// securities_id is not checked and is sent with whatever value the coupon selection left
		// in it.
		params.put("securities_id", activity.securitiesId);
		activity.showProgressDialog();
		HttpHelper.getClient().get(TENDER_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				activity.dismissProgressDialog();
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse error leaves obj null and falls through to the failure toast. Success
				// needs a true success flag, and in both branches a non-empty server msg replaces
				// the default text.
				String msg = obj == null ? null : obj.getString("msg");
				if (obj != null && obj.getBooleanValue("success")) {
					activity.showDialog(TextUtils.isEmpty(msg) ? "投资成功" : msg);
				} else {
					Toast.makeText(activity, TextUtils.isEmpty(msg) ? "投资失败，请稍后再试" : msg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				activity.onHttpFailed(error);
			}
		});
	}
}
