/*
 * A day's earning, with the date and the amount both held as strings.
 */
package com.tordefen.bean;

/**
 * 每日收益
 */
public class DayEarning {
	private String date;
	private String amount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
