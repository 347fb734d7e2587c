/*
 * Holds one row of twelve String values with a getter and setter each and no other logic; nothing
 * is parsed, so every value comes back exactly as stored.
 */
package com.tordefen.activity.model;

public class ZhongBiaoBack {
	private String BORROW_ID;
	private String S;
	private String NAME;
	private String RECOVER_TIME;
	private String RECOVER_ACCOUNT;
	private String RECOVER_CAPITAL;
	private String RECOVER_INTEREST;
	private String RECOVER_PERIOD;
	private String BORROW_PERIOD;
	private String USERNAME;
	private String ADDTIME;

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public String getBORROW_ID() {
		return BORROW_ID;
	}

	/**
	 * Some setters write this.X and others a bare X; both reach the field, because each parameter
	 * differs from its field in letter case and so shadows nothing.
	 */
	public void setBORROW_ID(String bORROW_ID) {
		this.BORROW_ID = bORROW_ID;
	}

	public String getS() {
		return S;
	}

	/**
	 * The parameter s and the field S are distinct names in case-sensitive Java, so this
	 * assignment updates the field.
	 */
	public void setS(String s) {
		this.S = s;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		this.NAME = nAME;
	}

	public String getRECOVER_TIME() {
		return RECOVER_TIME;
	}

	public void setRECOVER_TIME(String rECOVER_TIME) {
		this.RECOVER_TIME = rECOVER_TIME;
	}

	public String getRECOVER_ACCOUNT() {
		return RECOVER_ACCOUNT;
	}

	public void setRECOVER_ACCOUNT(String rECOVER_ACCOUNT) {
		this.RECOVER_ACCOUNT = rECOVER_ACCOUNT;
	}

	public String getRECOVER_CAPITAL() {
		return RECOVER_CAPITAL;
	}

	public void setRECOVER_CAPITAL(String rECOVER_CAPITAL) {
		this.RECOVER_CAPITAL = rECOVER_CAPITAL;
	}

	public String getRECOVER_INTEREST() {
		return RECOVER_INTEREST;
	}

	public void setRECOVER_INTEREST(String rECOVER_INTEREST) {
		this.RECOVER_INTEREST = rECOVER_INTEREST;
	}

	public String getRECOVER_PERIOD() {
		return RECOVER_PERIOD;
	}

	public void setRECOVER_PERIOD(String rECOVER_PERIOD) {
		this.RECOVER_PERIOD = rECOVER_PERIOD;
	}

	public String getBORROW_PERIOD() {
		return BORROW_PERIOD;
	}

	public void setBORROW_PERIOD(String bORROW_PERIOD) {
		this.BORROW_PERIOD = bORROW_PERIOD;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getSECURITIES_RATE() {
		return SECURITIES_RATE;
	}

	public void setSECURITIES_RATE(String sECURITIES_RATE) {
		SECURITIES_RATE = sECURITIES_RATE;
	}

	/**
	 * Declared below its accessors, which Java permits; like the other eleven fields it starts
	 * null until setSECURITIES_RATE is called.
	 */
	private String SECURITIES_RATE;
}
