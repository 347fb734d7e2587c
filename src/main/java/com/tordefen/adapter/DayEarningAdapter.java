/*
 * Shows daily earnings as two-line rows: the date on top and the amount with a yuan suffix below.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.DayEarning;

import java.util.List;

/**
 * 每日收益列表：日期，收益
 */
public class DayEarningAdapter extends TwoLineAdapter<DayEarning> {

	public DayEarningAdapter(Context context, List<DayEarning> items) {
		super(context, items);
	}

	@Override
	protected String title(DayEarning item) {
		return item.getDate();
	}

	@Override
	protected String detail(DayEarning item) {
		// The amount is a string and is shown exactly as stored.
		return item.getAmount() + "元";
	}
}
