/*
 * Turns the card-list reply into one map per card holding the six KEYS fields, with BANK converted
 * from a code to a display name. The maps are stored in activity.bankList, passed to parseBanks
 * and shown as two-line rows of bank name and card number.
 */
package com.tordefen.activity_detail;

import android.widget.SimpleAdapter;

import com.tordefen.utils.BankNameFormatter;
import com.tordefen.utils.HttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡列表：data 中每张卡的 BANK（银行编码）、PROVINCE、CITY、BRANCH、ACCOUNT、ID
 */
class BankListResponseListener implements HttpResponseHandler {

	/**
	 * Each key is read with optString, so a field missing from a card becomes an empty string.
	 */
	private static final String[] KEYS = { "BANK", "PROVINCE", "CITY", "BRANCH", "ACCOUNT", "ID" };

	private BankManageActivity activity;

	BankListResponseListener(BankManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		activity.dismissProgressDialog();
		List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = new JSONObject(new String(data, "UTF-8")).optJSONArray("data");
			// A reply without a data array gives zero cards; the empty list is still installed,
			// which clears old rows.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, Object> bank = new HashMap<String, Object>();
				for (String key : KEYS) {
					bank.put(key, item.optString(key));
				}
				// 银行编码转成名称显示
				bank.put("BANK", BankNameFormatter.getBankName(item.optString("BANK")));
				banks.add(bank);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.bankList = banks;
		activity.parseBanks(banks);
		// 每行显示银行名称和卡号
		activity.listView.setAdapter(new SimpleAdapter(activity, banks,
				android.R.layout.simple_list_item_2, new String[] { "BANK", "ACCOUNT" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		activity.onHttpFailed(error);
	}
}
