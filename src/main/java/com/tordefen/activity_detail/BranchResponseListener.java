/*
 * Fills BankBranchActivity's list from the reply. parseJsonList reads the data array as branch
 * names, filteredBranches starts as that same list, and a new dropdown-style ArrayAdapter is
 * installed.
 */
package com.tordefen.activity_detail;

import android.widget.ArrayAdapter;

import com.tordefen.utils.HttpResponseHandler;

/**
 * 支行列表：返回的 data 为支行名称数组
 */
class BranchResponseListener implements HttpResponseHandler {

	private BankBranchActivity activity;

	BranchResponseListener(BankBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		try {
			activity.branches = activity.parseJsonList(new String(data, "UTF-8"), "data");
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse error the progress dialog is already dismissed, and the list and adapter
			// are left untouched.
			return;
		}
		// Both fields point to the same list object until something assigns a different filtered
		// list.
		activity.filteredBranches = activity.branches;
		activity.adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_dropdown_item_1line, activity.branches);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
