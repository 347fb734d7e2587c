/*
 * Shows the creditor's rights under a purchase as two-line rows: the project name on top, then the
 * original amount and the status text.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.ProductItem;

import java.util.List;

/**
 * 购买记录下的债权列表：项目名称，债权金额与状态
 */
public class ZhaiQuanListAdapter extends TwoLineAdapter<ProductItem> {

	public ZhaiQuanListAdapter(Context context, List<ProductItem> items) {
		super(context, items);
	}

	@Override
	protected String title(ProductItem item) {
		return item.getSubName();
	}

	@Override
	protected String detail(ProductItem item) {
		// originBidAmt is a double, so 10000 shows as "10000.0元"; the status string is appended as
		// stored.
		return "债权金额 " + item.getOriginBidAmt() + "元  " + item.getStatus();
	}
}
