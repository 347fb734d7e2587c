/*
 * Handles a tap on a purchase row. It stores the tapped BuyItem as the activity's selected item
 * and copies that item's fields into a Bundle under fixed keys. It then starts FifteenDayActivity
 * with that Bundle, so the next screen reads the purchase from its extras and not from the list.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击购买记录：进入这笔购买的详情（可继续投资或退出）
 */
class BuyItemClickListener implements AdapterView.OnItemClickListener {

	private BuyListActivity activity;

	BuyItemClickListener(BuyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into activity.items, so that list must match the
		// adapter's row order.
		activity.selectedItem = activity.items.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("buy_id", activity.selectedItem.getBuyId());
		bundle.putString("title", activity.selectedItem.getProName());
		bundle.putString("leijizhuanqu", withUnit(activity.selectedItem.getEaAmtT()));
		bundle.putString("touzijine", withUnit(activity.selectedItem.getBuyAmt()));
		bundle.putString("zhaiquanshu", activity.selectedItem.getBondCount());
		bundle.putString("jiarushijian", activity.selectedItem.getBuySdate());
		bundle.putString("tuichuzhuangtai", activity.selectedItem.getQuitSta());
		Intent intent = new Intent(activity, FifteenDayActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 金额加上“元”，空值保持为空
	private static String withUnit(String amount) {
		// Null and empty strings pass through unchanged, so a bare unit never appears; for example
		// "1200" becomes "1200元".
		return amount == null || amount.length() == 0 ? amount : amount + "元";
	}
}
