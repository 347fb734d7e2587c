/*
 * One repayment period of a creditor's right. ZhaiQuanAdapter treats a status of exactly "1" as
 * repaid and anything else as unpaid.
 */
package com.tordefen.bean;

/**
 * 债权的一期还款
 */
public class ZhaiQuanBean {
	private String date;
	private String amount;
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
