/*
 * A month's earning: imonth is the month label and eva the amount, shown by MonthEarningAdapter as
 * title and yuan detail.
 */
package com.tordefen.bean;

/**
 * 每月收益
 */
public class MonthEarning {
	private String eva;
	private String imonth;

	public String getEva() {
		return eva;
	}

	public void setEva(String eva) {
		this.eva = eva;
	}

	public String getImonth() {
		return imonth;
	}

	public void setImonth(String imonth) {
		this.imonth = imonth;
	}
}
