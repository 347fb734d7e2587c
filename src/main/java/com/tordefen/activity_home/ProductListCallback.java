/*
 * Handles the product list reply. The parsed records are turned into product details first and
 * copied into the list the adapter shows only after that succeeds, so the two stay in step.
 */
package com.tordefen.activity_home;

import com.tordefen.utils.HttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * 理财产品列表：更新列表和产品详情数据
 */
class ProductListCallback implements HttpResponseHandler {

	private ManageMoneyFragment fragment;

	ProductListCallback(ManageMoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		List<Map<String, Object>> records = InvestFirstPageCallback.parseRecords(data);
		try {
			// 先生成产品详情，数据不全时不替换列表
			fragment.populateProducts(records);
			fragment.productMaps.clear();
			fragment.productMaps.addAll(records);
			fragment.adapter.setItems(fragment.productMaps);
			fragment.adapter.notifyDataSetChanged();
		} catch (RuntimeException e) {
			e.printStackTrace();
			fragment.showToast("产品数据有误");
		}
		// Both branches end by closing the loading dialog and the refresh.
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
