/*
 * Handles taps on the product list. It maps the row past the headers and checks it against the
 * products array, then re-reads the isLoginSucess flag from the user_info preferences. A
 * logged-out user gets the login prompt; otherwise the product detail screen opens with that
 * product passed as a Serializable extra.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击理财产品：未登录先登录，否则进入产品详情
 */
class ManageItemClickListener implements AdapterView.OnItemClickListener {

	private ManageMoneyFragment fragment;

	ManageItemClickListener(ManageMoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 去掉列表头部
		int index = position - fragment.listView.getHeaderViewsCount();
		// The tap is ignored when the products array is still null or when a header or footer row
		// was tapped.
		if (fragment.products == null || index < 0 || index >= fragment.products.length) {
			return;
		}
		// 登录后回到本页时重新读取登录状态
		fragment.isLoggedIn = fragment.getActivity().getSharedPreferences("user_info",
				Activity.MODE_PRIVATE).getBoolean("isLoginSucess", false);
		if (!fragment.isLoggedIn) {
			fragment.loginDialog.show();
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ManageMoneyFragment.productDetailsKey, fragment.products[index]);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
