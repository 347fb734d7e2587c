/*
 * Loads the purchase list. onStart shows the activity's progress dialog. onSuccess hides it,
 * rebuilds activity.items from the response's data array as BuyItem objects and binds a new
 * BuyListAdapter to activity.buyList. onFailure hands the error to the activity.
 */
package com.tordefen.activity_detail;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tordefen.adapter.BuyListAdapter;
import com.tordefen.bean.BuyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买记录：data 中每笔购买的 buy_id、pro_name、ea_amt_t、buy_amt、bond_count、buy_sdate、quit_sta
 */
class BuyListResponseListener extends AsyncHttpResponseHandler {

	private BuyListActivity activity;

	BuyListResponseListener(BuyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog();
	}

	@Override
	public void onSuccess(String content) {
		activity.dismissProgressDialog();
		// A fresh list replaces the old one on every success, so earlier rows never pile up. If
		// parsing stops part way, the rows parsed so far are still shown, because the adapter is
		// set after the catch.
		activity.items = new ArrayList<BuyItem>();
		try {
			JSONArray array = new JSONObject(content).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BuyItem item = new BuyItem();
				item.setBuyId(obj.optString("buy_id"));
				item.setProName(obj.optString("pro_name"));
				item.setEaAmtT(obj.optString("ea_amt_t"));
				item.setBuyAmt(obj.optString("buy_amt"));
				item.setBondCount(obj.optString("bond_count"));
				item.setBuySdate(obj.optString("buy_sdate"));
				item.setQuitSta(obj.optString("quit_sta"));
				activity.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.buyList.setAdapter(new BuyListAdapter(activity, activity.items));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.onHttpFailed(error);
	}
}
