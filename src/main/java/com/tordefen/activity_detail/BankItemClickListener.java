/*
 * Handles taps on BankManageActivity's card rows by indexing activity.messages. When the activity
 * was started with requstCode "deposit_new", the tapped entry is returned as the result and the
 * page closes. Otherwise BankUpdateActivity is opened for that entry.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击银行卡：从提现页来选卡时带回选中的卡，否则进入修改银行卡
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

	private BankManageActivity activity;

	BankItemClickListener(BankManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores the tap when messages is null or has no entry for this row.
		if (activity.messages == null || position >= activity.messages.length) {
			return;
		}
		if ("deposit_new".equals(activity.getIntent().getStringExtra("requstCode"))) {
			Intent data = new Intent();
			data.putExtra("bank_select", activity.messages[position]);
			// The caller receives the chosen card under "bank_select" with result code 101.
			activity.setResult(101, data);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, BankUpdateActivity.class);
			intent.putExtra("bank_message", activity.messages[position]);
			activity.startActivity(intent);
		}
	}
}
