/*
 * Shows each BorrowInfo as a two-line row through TwoLineAdapter: the project name on top, then
 * the lent amount, project amount and end date.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.BorrowInfo;

import java.util.List;

/**
 * 还款中的出借列表：项目名称，出借金额、项目金额与到期日
 */
public class BorrowListAdapter extends TwoLineAdapter<BorrowInfo> {

	public BorrowListAdapter(Context context, List<BorrowInfo> items) {
		super(context, items);
	}

	@Override
	protected String title(BorrowInfo item) {
		return item.getSub_name();
	}

	@Override
	protected String detail(BorrowInfo item) {
		// Both amounts are doubles joined with Java's default conversion, so 5000 shows as
		// "5000.0元".
		return "出借金额 " + item.getBid_amt() + "元  项目金额 " + item.getBid_money() + "元  到期 " + item.getBid_end_date();
	}
}
