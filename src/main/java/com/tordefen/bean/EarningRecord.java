/*
 * An earning record with thirteen string fields filled through setters. Only date and money have
 * getters, so nothing shown here reads the other eleven fields back. Amounts such as money are
 * text, and any parsing or formatting is left to whoever reads them.
 */
package com.tordefen.bean;

/**
 * 收益记录
 */
public class EarningRecord {
	private String date;
	/**
	 * The amount is kept as text, so sums or comparisons need parsing first.
	 */
	private String money;
	private String from;
	private String eaId;
	private String productStatus;
	private String buyId;
	private String productId;
	private String originAmt;
	private String trackAmt;
	private String realEaAmt;
	private String capitalAmt;
	private String originEaAmt;
	private String subName;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setEaId(String eaId) {
		this.eaId = eaId;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setOriginAmt(String originAmt) {
		this.originAmt = originAmt;
	}

	public void setTrackAmt(String trackAmt) {
		this.trackAmt = trackAmt;
	}

	public void setRealEaAmt(String realEaAmt) {
		this.realEaAmt = realEaAmt;
	}

	public void setCapitalAmt(String capitalAmt) {
		this.capitalAmt = capitalAmt;
	}

	public void setOriginEaAmt(String originEaAmt) {
		this.originEaAmt = originEaAmt;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}
}
