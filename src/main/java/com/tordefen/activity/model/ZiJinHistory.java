/*
 * Holds one history row as eight String fields, each with a getter and setter; no method checks,
 * converts or combines them, so BALANCE and MONEY are not kept consistent with each other here.
 */
package com.tordefen.activity.model;

public class ZiJinHistory {
	private String TYPENAME;

	public String getTYPENAME() {
		return TYPENAME;
	}

	public void setTYPENAME(String tYPENAME) {
		TYPENAME = tYPENAME;
	}

	public String getIS_JOIN() {
		return IS_JOIN;
	}

	public void setIS_JOIN(String iS_JOIN) {
		IS_JOIN = iS_JOIN;
	}

	public String getBALANCE() {
		return BALANCE;
	}

	public void setBALANCE(String bALANCE) {
		BALANCE = bALANCE;
	}

	public String getMONEY() {
		return MONEY;
	}

	public void setMONEY(String mONEY) {
		MONEY = mONEY;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	public String getKDATE() {
		return KDATE;
	}

	public void setKDATE(String kDATE) {
		KDATE = kDATE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	/**
	 * Declared after the accessors, which Java allows; each field starts null until set.
	 */
	private String IS_JOIN;
	private String BALANCE;
	private String MONEY;
	private String REMARK;
	private String RN;
	private String KDATE;
	private String TYPE;
}
