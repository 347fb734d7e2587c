/*
 * Parses the daily earnings reply into activity.dayItems, one DayEarning per entry of data, but
 * only when code is 200. It then shows a toast if the list is empty and binds a DayEarningAdapter
 * to activity.shouyiList; onFailure defers to the activity.
 */
package com.tordefen.activity_detail;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.adapter.DayEarningAdapter;
import com.tordefen.bean.DayEarning;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日收益：code 为 200 时 data 中每天的 EA_DATE、EA_AMT
 */
class DayShouYiResponseListener extends AsyncHttpResponseHandler {

	private DayShouYiActivity activity;

	DayShouYiResponseListener(DayShouYiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// The list is created before parsing. A non-200 code or malformed JSON therefore still
		// leaves an empty, non-null list, and that list triggers the toast below.
		activity.dayItems = new ArrayList<DayEarning>();
		try {
			JSONObject obj = new JSONObject(content);
			if (obj.optInt("code") == 200) {
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject day = array.getJSONObject(i);
					activity.dayItem = new DayEarning();
					activity.dayItem.setDate(day.optString("EA_DATE"));
					activity.dayItem.setAmount(day.optString("EA_AMT"));
					activity.dayItems.add(activity.dayItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (activity.dayItems.size() == 0) {
			Toast.makeText(activity, "暂无你的收益记录！", Toast.LENGTH_SHORT).show();
		}
		activity.shouyiList.setAdapter(new DayEarningAdapter(activity, activity.dayItems));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
