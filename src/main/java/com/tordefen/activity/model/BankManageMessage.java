/*
 * Holds one record of fifteen String fields as a serializable bean that fastjson can fill through
 * its setters; apart from those fastjson annotations there is no validation or logic, so any field
 * may be null. Two pairs of fields differ only in letter case, CITY/city and PROVINCE/province,
 * and only the uppercase ones are meant to receive JSON input, so the lowercase pair changes only
 * when code calls setCity or setProvince.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

public class BankManageMessage implements Serializable {
	/**
	 * Fixing serialVersionUID keeps Java serialization of stored instances readable after this
	 * class is recompiled, as long as the field layout stays compatible.
	 */
	public static final long serialVersionUID = 9330L;
	private String M_ACCOUNT;
	public String getM_ACCOUNT() {
		return M_ACCOUNT;
	}

	public void setM_ACCOUNT(String m_ACCOUNT) {
		M_ACCOUNT = m_ACCOUNT;
	}

	private String USERID;
	private String STATUS;
	private String PROVINCE;
	private String KHNAME;
	private String ISPHONE_CARD;
	private String CITY;
	private String ADDTIME;
	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String pROVINCE) {
		PROVINCE = pROVINCE;
	}

	public String getKHNAME() {
		return KHNAME;
	}

	public void setKHNAME(String kHNAME) {
		KHNAME = kHNAME;
	}

	public String getISPHONE_CARD() {
		return ISPHONE_CARD;
	}

	public void setISPHONE_CARD(String iSPHONE_CARD) {
		ISPHONE_CARD = iSPHONE_CARD;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	private String SIGN;
	/**
	 * bank, branch, account and ID are stored apart from M_ACCOUNT; nothing in the class copies
	 * values between them.
	 */
	private String bank;
	private String branch;
	private String account;
	private String ID;
	/**
	 * CITY and city, and PROVINCE and province, are distinct fields because Java names are
	 * case-sensitive; getCity/getProvince reach the lowercase ones.
	 */
	private String city;
	private String province;
	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * Reads the lowercase city, not CITY, so after JSON parsing it stays null unless setCity was
	 * called; use getCITY for the parsed value.
	 */
	public String getCity() {
		return city;
	}

	// 不参与 JSON 解析，否则服务器的 CITY、PROVINCE 会落到小写字段
	@JSONField(deserialize = false)
	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	@JSONField(deserialize = false)
	public void setProvince(String province) {
		this.province = province;
	}
}
