/*
 * Shows monthly earnings as two-line rows: the month label on top and the amount with a yuan
 * suffix below.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.MonthEarning;

import java.util.List;

/**
 * 每月收益列表：月份，收益
 */
public class MonthEarningAdapter extends TwoLineAdapter<MonthEarning> {

	public MonthEarningAdapter(Context context, List<MonthEarning> items) {
		super(context, items);
	}

	@Override
	protected String title(MonthEarning item) {
		return item.getImonth();
	}

	@Override
	protected String detail(MonthEarning item) {
		// eva is a string and is shown exactly as stored.
		return item.getEva() + "元";
	}
}
