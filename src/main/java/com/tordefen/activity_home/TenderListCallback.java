/*
 * Shows the investment records. On success it closes the progress dialog and sets a new adapter
 * holding the parsed data array; failures go to the activity's onHttpFailed.
 */
package com.tordefen.activity_home;

import com.tordefen.adapter.JoinedPersonAdapter;
import com.tordefen.utils.HttpResponseHandler;

/**
 * 投资记录：把返回的 data 列表显示出来
 */
class TenderListCallback implements HttpResponseHandler {

	private JoinedPersonActitvity activity;

	TenderListCallback(JoinedPersonActitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		JoinedPersonAdapter adapter = new JoinedPersonAdapter(activity);
		// An unparseable body gives an empty list, so the list simply shows no rows.
		adapter.setRecords(InvestFirstPageCallback.parseRecords(data));
		activity.listJoinedPerson.setAdapter(adapter);
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
