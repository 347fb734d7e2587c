/*
 * Holds one record of fourteen String fields as a serializable bean with a getter and setter for
 * each and no logic, so every value stays raw text and may be null. Some fields are declared
 * before their accessors and others after, which has no effect in Java.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * changing fields or methods alters it, and instances serialized earlier then fail to deserialize.
 */
public class SanBiaoManagerBean implements Serializable {
	private String RECOVER_TIME;

	public String getRECOVER_TIME() {
		return RECOVER_TIME;
	}

	public void setRECOVER_TIME(String RECOVER_TIME) {
		this.RECOVER_TIME = RECOVER_TIME;
	}

	public String getRECOVER_INTEREST() {
		return RECOVER_INTEREST;
	}

	public void setRECOVER_INTEREST(String RECOVER_INTEREST) {
		this.RECOVER_INTEREST = RECOVER_INTEREST;
	}

	private String RECOVER_INTEREST;
	/**
	 * ACCOUNTTENDER here is a separate field from BorrowInfoModel's accountTender; no code links
	 * the two classes.
	 */
	private String ACCOUNTTENDER;
	public String getACCOUNTTENDER() {
		return ACCOUNTTENDER;
	}

	public void setACCOUNTTENDER(String aCCOUNTTENDER) {
		ACCOUNTTENDER = aCCOUNTTENDER;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	/**
	 * BORROW_ACCOUNT_SCALE, BORROW_APR and BORROW_PERIOD are stored as text; nothing here checks
	 * their range or format.
	 */
	public String getBORROW_ACCOUNT_SCALE() {
		return BORROW_ACCOUNT_SCALE;
	}

	public void setBORROW_ACCOUNT_SCALE(String bORROW_ACCOUNT_SCALE) {
		BORROW_ACCOUNT_SCALE = bORROW_ACCOUNT_SCALE;
	}

	public String getBORROW_APR() {
		return BORROW_APR;
	}

	public void setBORROW_APR(String bORROW_APR) {
		BORROW_APR = bORROW_APR;
	}

	public String getBORROW_PERIOD() {
		return BORROW_PERIOD;
	}

	public void setBORROW_PERIOD(String bORROW_PERIOD) {
		BORROW_PERIOD = bORROW_PERIOD;
	}

	public String getBORROW_STYLE() {
		return BORROW_STYLE;
	}

	public void setBORROW_STYLE(String bORROW_STYLE) {
		BORROW_STYLE = bORROW_STYLE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	/**
	 * RN and ID are independent fields; neither setter updates or checks the other.
	 */
	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	private String ADDTIME;
	private String BORROW_ACCOUNT_SCALE;
	private String BORROW_APR;
	private String BORROW_PERIOD;
	private String BORROW_STYLE;
	private String ID;
	private String NAME;
	private String RN;
	private String STATUS;
	private String USERID;
	private String USERNAME;
}
