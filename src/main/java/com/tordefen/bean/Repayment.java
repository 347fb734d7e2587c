/*
 * One period of a repayment plan. The money fields are strings printed as stored, and period and
 * periodTotal are ints that RepaymentAdapter joins as "n/total".
 */
package com.tordefen.bean;

/**
 * 还款计划的一期
 */
public class Repayment {
	private String date;
	private String amount;
	private String principal;
	private String interest;
	/**
	 * Shown as the extra interest after the plain interest; amount is the row total, which nothing
	 * here computes.
	 */
	private String interestExcess;
	private int period;
	private int periodTotal;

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

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getInterestExcess() {
		return interestExcess;
	}

	public void setInterestExcess(String interestExcess) {
		this.interestExcess = interestExcess;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getPeriodTotal() {
		return periodTotal;
	}

	public void setPeriodTotal(int periodTotal) {
		this.periodTotal = periodTotal;
	}
}
