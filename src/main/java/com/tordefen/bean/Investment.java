/*
 * An investment record. The ids, name, image URL, amounts and rate are strings, and the two period
 * counts are ints, so InvestedAdapter prints them directly as "remaining/total".
 */
package com.tordefen.bean;

/**
 * 投资记录
 */
public class Investment {
	private String bid;
	private String name;
	private String imageUrl;
	private String borrowAmount;
	private String borrowType;
	/**
	 * InvestedAdapter appends "%" to this value as stored, whereas CouponBean's rate is multiplied
	 * by 100 first.
	 */
	private String rate;
	private String totalInterest;
	/**
	 * Both counts stay 0 until their setters run, which would show "0/0期".
	 */
	private int surplusRepayPeriod;
	private int totalPeriod;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getBorrowType() {
		return borrowType;
	}

	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(String totalInterest) {
		this.totalInterest = totalInterest;
	}

	public int getSurplusRepayPeriod() {
		return surplusRepayPeriod;
	}

	public void setSurplusRepayPeriod(int surplusRepayPeriod) {
		this.surplusRepayPeriod = surplusRepayPeriod;
	}

	public int getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}
}
