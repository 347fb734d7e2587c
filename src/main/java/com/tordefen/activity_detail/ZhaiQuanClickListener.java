/*
 * Opens MroeWebviewActivity with TYPE 9 plus the activity's buyId and boCode, so both fields must
 * be set before a click can open the right contract.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity_more.MroeWebviewActivity;

/**
 * 点击合同图片：打开这笔债权的借款合同
 */
class ZhaiQuanClickListener implements View.OnClickListener {

	private ZhaiQuanInfoActivty1 activity;

	ZhaiQuanClickListener(ZhaiQuanInfoActivty1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MroeWebviewActivity.class);
		intent.putExtra("TYPE", 9);
		intent.putExtra("buy_id", activity.buyId);
		intent.putExtra("bo_code", activity.boCode);
		activity.startActivity(intent);
	}
}
