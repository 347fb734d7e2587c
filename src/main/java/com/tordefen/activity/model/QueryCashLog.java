/*
 * Holds six string fields for one log row as a plain bean with getters and setters and no logic.
 * STATUS is declared after its accessors, which Java allows, so its position has no effect.
 */
package com.tordefen.activity.model;

public class QueryCashLog {
	private String ACCOUNT;
	private String BANK;
	private String CREDITED;
	private String KDATE;
	private String RN;

	public String getACCOUNT() {
		return ACCOUNT;
	}

	public void setACCOUNT(String aCCOUNT) {
		ACCOUNT = aCCOUNT;
	}

	public String getBANK() {
		return BANK;
	}

	public void setBANK(String bANK) {
		BANK = bANK;
	}

	public String getCREDITED() {
		return CREDITED;
	}

	public void setCREDITED(String cREDITED) {
		CREDITED = cREDITED;
	}

	public String getKDATE() {
		return KDATE;
	}

	public void setKDATE(String kDATE) {
		KDATE = kDATE;
	}

	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	/**
	 * STATUS keeps raw text as received; nothing here restricts it to a set of values.
	 */
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	private String STATUS;
}
