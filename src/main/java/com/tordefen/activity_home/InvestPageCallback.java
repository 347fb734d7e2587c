/*
 * Handles a load-more reply by appending the parsed records to the fragment's shared list.
 * pageIndex advances only when the page had records, so after an empty page the next try asks for
 * the same page again.
 */
package com.tordefen.activity_home;

import com.tordefen.utils.HttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * 散标列表加载更多：追加到列表后面
 */
class InvestPageCallback implements HttpResponseHandler {

	private InvestFragment fragment;

	InvestPageCallback(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		List<Map<String, Object>> records = InvestFirstPageCallback.parseRecords(data);
		// An empty page shows the last-page toast and appends nothing.
		if (records.isEmpty()) {
			fragment.showToast("已经是最后一页");
		} else {
			fragment.items.addAll(records);
			fragment.adapter.setRecords(fragment.items);
			fragment.adapter.notifyDataSetChanged();
			fragment.pageIndex++;
		}
		// Fewer than ten records, including zero, turns further pull-up loading off.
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
}
