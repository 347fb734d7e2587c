/*
 * Handles taps on the loan list. It maps the tapped row to a record and asks a logged-out user to
 * log in. A loan whose status is FULL or INPROGRESS gets a notice, and any other loan opens the
 * detail screen with the record's BID.
 */
package com.tordefen.activity_home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordefen.activity.logic.data.UserManager;

import java.util.Map;

/**
 * 点击散标：未登录先登录，已满标或回款中提示，否则进入散标详情
 */
class InvestItemClickListener implements AdapterView.OnItemClickListener {

	private InvestFragment fragment;

	InvestItemClickListener(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 去掉列表头部
		int index = position - fragment.listView.getHeaderViewsCount();
		// Header rows give a negative index and rows past the loaded items are ignored; e.g., with
		// one header, position 3 maps to item 2.
		if (index < 0 || index >= fragment.items.size()) {
			return;
		}
		// 登录后回到本页时重新读取登录状态
		fragment.isLoggedIn = UserManager.hasLogin(fragment.getActivity()) == 1;
		if (!fragment.isLoggedIn) {
			fragment.loginDialog.show();
			return;
		}
		Map<String, Object> item = fragment.items.get(index);
		// String.valueOf turns a missing STATUS into the text null, which matches neither state,
		// so that row opens the detail page.
		String status = String.valueOf(item.get("STATUS"));
		if ("FULL".equals(status) || "INPROGRESS".equals(status)) {
			fragment.showFullDialog();
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), InvestDetailActivity.class);
		intent.putExtra(InvestFragment.BID, String.valueOf(item.get("BID")));
		fragment.startActivity(intent);
	}
}
