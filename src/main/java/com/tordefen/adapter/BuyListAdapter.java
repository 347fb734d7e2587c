/*
 * Shows purchase records as two-line rows through TwoLineAdapter: the product name on top, then
 * the investment amount and join date.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.BuyItem;

import java.util.List;

/**
 * 购买记录列表：产品名称，投资金额与加入时间
 */
public class BuyListAdapter extends TwoLineAdapter<BuyItem> {

	public BuyListAdapter(Context context, List<BuyItem> items) {
		super(context, items);
	}

	@Override
	protected String title(BuyItem item) {
		return item.getProName();
	}

	@Override
	protected String detail(BuyItem item) {
		// Both values are strings and are printed exactly as stored, with no number formatting.
		return "投资金额 " + item.getBuyAmt() + "元  加入时间 " + item.getBuySdate();
	}
}
