/*
 * Holds twelve String fields and one boolean flag for a single record as a plain bean with no
 * logic, so values such as times, rates and flags stay as raw text. ISCHOSE is a primitive
 * boolean, so it starts false rather than null, and its getter is named ISCHOSE() rather than
 * getISCHOSE or isISCHOSE.
 */
package com.tordefen.activity.model;

public class JiaXiQuanModel {

	/**
	 * IS_USED and IS_VALID are Strings, not booleans, so the flag text is kept exactly as received
	 * and must be compared as text.
	 */
	private String IS_USED;

	private String MONTH_DAY;

	private String INTEREST_RATE;

	private String BEGIN_TIME;

	private String ID;

	private String REMARK;

	private String PRO_CODE;

	private String END_TIME;

	private String CREATE_DATE;

	private String TYPE;

	private String IS_VALID;

	private String USERID;
	
	private boolean ISCHOSE;

	public String getIS_USED() {
		return IS_USED;
	}

	public void setIS_USED(String IS_USED) {
		this.IS_USED = IS_USED;
	}

	public String getMONTH_DAY() {
		return MONTH_DAY;
	}

	public void setMONTH_DAY(String MONTH_DAY) {
		this.MONTH_DAY = MONTH_DAY;
	}

	public String getINTEREST_RATE() {
		return INTEREST_RATE;
	}

	public void setINTEREST_RATE(String INTEREST_RATE) {
		this.INTEREST_RATE = INTEREST_RATE;
	}

	public String getBEGIN_TIME() {
		return BEGIN_TIME;
	}

	public void setBEGIN_TIME(String BEGIN_TIME) {
		this.BEGIN_TIME = BEGIN_TIME;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getPRO_CODE() {
		return PRO_CODE;
	}

	public void setPRO_CODE(String PRO_CODE) {
		this.PRO_CODE = PRO_CODE;
	}

	public String getEND_TIME() {
		return END_TIME;
	}

	public void setEND_TIME(String END_TIME) {
		this.END_TIME = END_TIME;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public String getIS_VALID() {
		return IS_VALID;
	}

	public void setIS_VALID(String IS_VALID) {
		this.IS_VALID = IS_VALID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String USERID) {
		this.USERID = USERID;
	}

	/**
	 * Without a get or is prefix, JavaBean-style introspection does not treat this as a read
	 * accessor, so tools that list properties by getters see ISCHOSE as writable through
	 * setISCHOSE but not readable.
	 */
	public boolean ISCHOSE() {
		return ISCHOSE;
	}

	public void setISCHOSE(boolean ISCHOSE) {
		this.ISCHOSE = ISCHOSE;
	}
}
