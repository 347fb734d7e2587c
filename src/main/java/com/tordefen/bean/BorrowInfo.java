/*
 * A lent item still in repayment. The amounts are doubles, and the project name and end date are
 * strings; buyId has only a setter.
 */
package com.tordefen.bean;

/**
 * 还款中的出借
 */
public class BorrowInfo {
	private String buyId;
	/**
	 * bid_amt is shown as the lent amount and bid_money as the project amount by
	 * BorrowListAdapter.
	 */
	private double bid_amt;
	private String sub_name;
	private double bid_money;
	private String bid_end_date;

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public double getBid_amt() {
		return bid_amt;
	}

	public void setBid_amt(double bid_amt) {
		this.bid_amt = bid_amt;
	}

	public String getSub_name() {
		return sub_name;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public double getBid_money() {
		return bid_money;
	}

	public void setBid_money(double bid_money) {
		this.bid_money = bid_money;
	}

	public String getBid_end_date() {
		return bid_end_date;
	}

	public void setBid_end_date(String bid_end_date) {
		this.bid_end_date = bid_end_date;
	}
}
