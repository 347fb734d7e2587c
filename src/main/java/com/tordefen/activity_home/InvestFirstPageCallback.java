/*
 * Handles the reply for the first page of the loan list. It parses the JSON data array into maps
 * and replaces the fragment's shared item list with them. It then resets paging so the next
 * load-more asks for page two. Success and failure both close the loading dialog and end the
 * refresh state, and the static parser is reused by the other list callbacks.
 */
package com.tordefen.activity_home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.utils.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 散标列表第一页：替换列表内容
 */
class InvestFirstPageCallback implements HttpResponseHandler {

	private InvestFragment fragment;

	InvestFirstPageCallback(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		List<Map<String, Object>> records = parseRecords(data);
		// The list is cleared before adding, so a refresh replaces the rows rather than appending
		// to them.
		fragment.items.clear();
		fragment.items.addAll(records);
		fragment.adapter.setRecords(fragment.items);
		fragment.adapter.notifyDataSetChanged();
		// 下一次加载第二页
		fragment.pageIndex = 1;
		// Ten or more records counts as a full page; a shorter page turns pull-up loading off.
		fragment.listView.setPullLoadEnable(records.size() >= 10);
		fragment.loadingDialog.dismiss();
		fragment.finishRefresh();
	}

	@Override
	public void onFailure(int statusCode, byte[] data, Throwable error) {
		fragment.loadingDialog.dismiss();
		fragment.finishRefresh();
		fragment.showToast("网络请求失败，请稍后再试");
	}

	/**
	 * 取出返回数据里 data 数组的每一条
	 */
	static List<Map<String, Object>> parseRecords(byte[] data) {
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		try {
			// Bad JSON or a non-object body lands in the catch, and a missing data key skips the
			// loop, so the caller gets an empty list rather than an exception.
			JSONObject obj = JSON.parseObject(new String(data, "UTF-8"));
			JSONArray array = obj == null ? null : obj.getJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					records.add(array.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
}
