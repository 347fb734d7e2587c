/*
 * Holds one bank-card record as seventeen String fields, each with a plain getter and setter and
 * nothing else. No method parses, checks or converts anything, so a value reads back exactly as it
 * was set, and reads back null until a setter runs. There is no declared constructor, so the
 * implicit no-argument one creates an empty instance that callers fill field by field.
 */
package com.tordefen.activity.model;

/**
 * 解除绑定银行卡
 * 
 */
public class UnBoundCardModel {

	/**
	 * Every field starts null and stays text, so any number or date held here has to be parsed by
	 * whoever reads it.
	 */
	private String ID;
	private String USERID;
	private String BANKCARD1;
	private String BANK;
	private String BRANCH;
	private String PROVINCE;
	private String CITY;
	private String AREA;
	private String REMARK;
	private String PAY_MENT;
	private String BANK_NAME;
	private String SIGN;
	private String ACCOUNT;
	private String KHNAME;
	private String STATUS;
	private String ADDTIME;
	private String ISPHONE_CARD;

	public String getACCOUNT() {
		return ACCOUNT;
	}

	/**
	 * Each parameter here has the same name as its field, so the this. prefix is required; a bare
	 * ACCOUNT = ACCOUNT would only reassign the parameter and leave the field unchanged.
	 */
	public void setACCOUNT(String ACCOUNT) {
		this.ACCOUNT = ACCOUNT;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String ADDTIME) {
		this.ADDTIME = ADDTIME;
	}

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String AREA) {
		this.AREA = AREA;
	}

	public String getBANK() {
		return BANK;
	}

	public void setBANK(String BANK) {
		this.BANK = BANK;
	}

	public String getBANKCARD1() {
		return BANKCARD1;
	}

	public void setBANKCARD1(String BANKCARD1) {
		this.BANKCARD1 = BANKCARD1;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String BANK_NAME) {
		this.BANK_NAME = BANK_NAME;
	}

	public String getBRANCH() {
		return BRANCH;
	}

	public void setBRANCH(String BRANCH) {
		this.BRANCH = BRANCH;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getISPHONE_CARD() {
		return ISPHONE_CARD;
	}

	public void setISPHONE_CARD(String ISPHONE_CARD) {
		this.ISPHONE_CARD = ISPHONE_CARD;
	}

	public String getKHNAME() {
		return KHNAME;
	}

	public void setKHNAME(String KHNAME) {
		this.KHNAME = KHNAME;
	}

	public String getPAY_MENT() {
		return PAY_MENT;
	}

	public void setPAY_MENT(String PAY_MENT) {
		this.PAY_MENT = PAY_MENT;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String SIGN) {
		this.SIGN = SIGN;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String USERID) {
		this.USERID = USERID;
	}

}
