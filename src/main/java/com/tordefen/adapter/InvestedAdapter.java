/*
 * Shows investment records as two-line rows: the project name on top, then the borrowed amount,
 * annual rate and remaining periods.
 */
package com.tordefen.adapter;

import android.content.Context;

import com.tordefen.bean.Investment;

import java.util.List;

/**
 * 投资记录列表：项目名称，借款金额、年化利率与剩余期数
 */
public class InvestedAdapter extends TwoLineAdapter<Investment> {

	public InvestedAdapter(Context context, List<Investment> items) {
		super(context, items);
	}

	@Override
	protected String title(Investment item) {
		return item.getName();
	}

	@Override
	protected String detail(Investment item) {
		// The periods are ints, so remaining 3 of 12 shows as "3/12期". The rate string gets a
		// plain "%" appended, with no scaling.
		return "借款金额 " + item.getBorrowAmount() + "元  年化 " + item.getRate() + "%  剩余 " + item.getSurplusRepayPeriod() + "/" + item.getTotalPeriod() + "期";
	}
}
