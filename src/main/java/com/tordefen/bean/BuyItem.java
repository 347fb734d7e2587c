/*
 * A purchase record in which every field, amounts and dates included, is a string with a getter
 * and a setter. BuyListAdapter prints proName, buyAmt and buySdate as stored, so any formatting
 * must already be in the text.
 */
package com.tordefen.bean;

/**
 * 购买记录
 */
public class BuyItem {
	private String buyId;
	private String proName;
	private String eaAmtT;
	/**
	 * Shown with a yuan suffix, so it carries only the number.
	 */
	private String buyAmt;
	private String bondCount;
	private String buySdate;
	private String quitSta;

	public String getBuyId() {
		return buyId;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getEaAmtT() {
		return eaAmtT;
	}

	public void setEaAmtT(String eaAmtT) {
		this.eaAmtT = eaAmtT;
	}

	public String getBuyAmt() {
		return buyAmt;
	}

	public void setBuyAmt(String buyAmt) {
		this.buyAmt = buyAmt;
	}

	public String getBondCount() {
		return bondCount;
	}

	public void setBondCount(String bondCount) {
		this.bondCount = bondCount;
	}

	public String getBuySdate() {
		return buySdate;
	}

	public void setBuySdate(String buySdate) {
		this.buySdate = buySdate;
	}

	public String getQuitSta() {
		return quitSta;
	}

	public void setQuitSta(String quitSta) {
		this.quitSta = quitSta;
	}
}
