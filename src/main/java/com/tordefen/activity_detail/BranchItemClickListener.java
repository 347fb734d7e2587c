/*
 * Sends the tapped branch name back to the calling page under "branch_name" with result code 301,
 * then closes.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中支行：把支行名称带回上一页
 */
class BranchItemClickListener implements AdapterView.OnItemClickListener {

	private BankBranchActivity activity;

	BranchItemClickListener(BankBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The item is read through the view's adapter, so when that adapter shows a filtered list,
		// the name of the visible row is returned.
		data.putExtra("branch_name", parent.getItemAtPosition(position).toString());
		activity.setResult(301, data);
		activity.finish();
	}
}
