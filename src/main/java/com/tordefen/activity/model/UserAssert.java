/*
 * Carries one user's account data as String fields with a getter and setter for each, and
 * implements Serializable so instances can go through Java object serialization. Fields and
 * accessors are interleaved in no fixed order, which changes nothing at run time. Three fields
 * start as empty strings and every other one starts null, so code reading this object has to
 * handle both cases. No method validates or converts a value.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

public class UserAssert implements Serializable {

	private String ASS_B;
	private String ASS_E;
	private String ASS_F;
	private String ASS_I;
	private String ASS_S;
	private String ASS_T;
	private String ASS_V;
	private String EXPEND;
	private String FORWARDFINE;
	private String INCOME;
	private String IS_FRIST;
	private String OVERDUEFINE;
	private String UF_MOB;
	/**
	 * M_ACCOUNT, BANK_NAME and ACCOUNT default to the empty string rather than null, so their
	 * getters return "" on a fresh instance; passing null to their setters brings null back.
	 */
	private String M_ACCOUNT = "";
	private String BANK_NAME = "";
	private String ACCOUNT = "";

	public String getIS_BRROW() {
		return IS_BRROW;
	}

	/**
	 * Setter parameters differ from their fields only in letter case, and Java names are
	 * case-sensitive, so the bare assignment reaches the field without a this. prefix.
	 */
	public void setIS_BRROW(String iS_BRROW) {
		IS_BRROW = iS_BRROW;
	}

	public String getIS_BRIGHT() {
		return IS_BRIGHT;
	}

	public void setIS_BRIGHT(String iS_BRIGHT) {
		IS_BRIGHT = iS_BRIGHT;
	}

	public String getBANK_CODE() {
		return BANK_CODE;
	}

	public void setBANK_CODE(String bANK_CODE) {
		BANK_CODE = bANK_CODE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	private String BANK_CODE;
	private String REMARK;
	private String IS_BRROW;
	private String IS_BRIGHT;

	public String getASS_B() {
		return ASS_B;
	}

	public void setASS_B(String aSS_B) {
		ASS_B = aSS_B;
	}

	public String getASS_E() {
		return ASS_E;
	}

	public void setASS_E(String aSS_E) {
		ASS_E = aSS_E;
	}

	public String getASS_F() {
		return ASS_F;
	}

	public void setASS_F(String aSS_F) {
		ASS_F = aSS_F;
	}

	public String getASS_I() {
		return ASS_I;
	}

	public void setASS_I(String aSS_I) {
		ASS_I = aSS_I;
	}

	public String getASS_S() {
		return ASS_S;
	}

	public void setASS_S(String aSS_S) {
		ASS_S = aSS_S;
	}

	public String getASS_T() {
		return ASS_T;
	}

	public void setASS_T(String aSS_T) {
		ASS_T = aSS_T;
	}

	public String getASS_V() {
		return ASS_V;
	}

	public void setASS_V(String aSS_V) {
		ASS_V = aSS_V;
	}

	public String getEXPEND() {
		return EXPEND;
	}

	public void setEXPEND(String eXPEND) {
		EXPEND = eXPEND;
	}

	public String getFORWARDFINE() {
		return FORWARDFINE;
	}

	public void setFORWARDFINE(String fORWARDFINE) {
		FORWARDFINE = fORWARDFINE;
	}

	public String getINCOME() {
		return INCOME;
	}

	public void setINCOME(String iNCOME) {
		INCOME = iNCOME;
	}

	public String getIS_FRIST() {
		return IS_FRIST;
	}

	public void setIS_FRIST(String iS_FRIST) {
		IS_FRIST = iS_FRIST;
	}

	public String getOVERDUEFINE() {
		return OVERDUEFINE;
	}

	public void setOVERDUEFINE(String oVERDUEFINE) {
		OVERDUEFINE = oVERDUEFINE;
	}

	public String getUF_MOB() {
		return UF_MOB;
	}

	public void setUF_MOB(String uF_MOB) {
		UF_MOB = uF_MOB;
	}

	private String ISCARDID;

	public String getISCARDID() {
		return ISCARDID;
	}

	public void setISCARDID(String iSCARDID) {
		ISCARDID = iSCARDID;
	}

	public String getISPAY() {
		return ISPAY;
	}

	public void setISPAY(String iSPAY) {
		ISPAY = iSPAY;
	}

	private String ISPAY;
	/**
	 * Unlike its neighbours this field is spelled in lower case, so its accessors are getSign and
	 * setSign rather than an upper-case form.
	 */
	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getM_ACCOUNT() {
		return M_ACCOUNT;
	}

	public void setM_ACCOUNT(String m_ACCOUNT) {
		M_ACCOUNT = m_ACCOUNT;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}

	public String getACCOUNT() {
		return ACCOUNT;
	}

	public void setACCOUNT(String aCCOUNT) {
		ACCOUNT = aCCOUNT;
	}
}
