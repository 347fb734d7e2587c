/*
 * Carries nine string values as a plain bean with getters and setters and no logic, so every value
 * stays unparsed text and may be null. Apart from accountTender, the fields form two parallel
 * groups, back* and done*, each with Bj, Lixi, Money and Reward, and no field is derived from the
 * others.
 */
package com.tordefen.activity.model;

public class BorrowInfoModel {

	private String accountTender;
	private String backBj;
	private String backLixi;
	private String backMoney;
	private String backReward;
	/**
	 * The done* fields mirror the back* fields one for one; add or rename members in both groups
	 * together to keep them parallel.
	 */
	private String doneBj;
	private String doneLixi;
	private String doneMoney;
	private String doneReward;

	public String getAccountTender() {
		return accountTender;
	}

	public void setAccountTender(String accountTender) {
		this.accountTender = accountTender;
	}

	public String getBackBj() {
		return backBj;
	}

	public void setBackBj(String backBj) {
		this.backBj = backBj;
	}

	public String getBackLixi() {
		return backLixi;
	}

	public void setBackLixi(String backLixi) {
		this.backLixi = backLixi;
	}

	public String getBackMoney() {
		return backMoney;
	}

	public void setBackMoney(String backMoney) {
		this.backMoney = backMoney;
	}

	public String getBackReward() {
		return backReward;
	}

	public void setBackReward(String backReward) {
		this.backReward = backReward;
	}

	public String getDoneBj() {
		return doneBj;
	}

	public void setDoneBj(String doneBj) {
		this.doneBj = doneBj;
	}

	public String getDoneLixi() {
		return doneLixi;
	}

	public void setDoneLixi(String doneLixi) {
		this.doneLixi = doneLixi;
	}

	public String getDoneMoney() {
		return doneMoney;
	}

	public void setDoneMoney(String doneMoney) {
		this.doneMoney = doneMoney;
	}

	public String getDoneReward() {
		return doneReward;
	}

	public void setDoneReward(String doneReward) {
		this.doneReward = doneReward;
	}

}
