/*
 * Loads the repayment schedule. onStart shows the progress dialog, and onSuccess hides it and
 * builds one ZhaiQuanBean per entry of data with date, amount and status. It then stores a new
 * ZhaiQuanAdapter on the activity and binds it to activity.listView; onFailure defers to the
 * activity.
 */
package com.tordefen.activity_detail;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.adapter.ZhaiQuanAdapter;
import com.tordefen.bean.ZhaiQuanBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权的还款列表：data 中每期的 LS_DATE、LS_AMT、LS_STA（1 为已还款）
 */
class ZhaiQuanLoadCallback extends AsyncHttpResponseHandler {

	private ZhaiQuanInfoActivty1 activity;

	ZhaiQuanLoadCallback(ZhaiQuanInfoActivty1 activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog();
	}

	@Override
	public void onSuccess(String content) {
		activity.dismissProgressDialog();
		// Each success starts a new list and a new adapter, and activity.item is left pointing at
		// the last parsed row. On a JSON error the rows parsed so far are still shown.
		activity.items = new ArrayList<ZhaiQuanBean>();
		try {
			JSONArray array = new JSONObject(content).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				activity.item = new ZhaiQuanBean();
				activity.item.setDate(obj.optString("LS_DATE"));
				activity.item.setAmount(obj.optString("LS_AMT"));
				activity.item.setStatus(obj.optString("LS_STA"));
				activity.items.add(activity.item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.adapter = new ZhaiQuanAdapter(activity, activity.items);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
