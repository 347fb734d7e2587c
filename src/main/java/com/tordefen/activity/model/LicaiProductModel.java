/*
 * Holds one product record as a serializable bean of String fields, most of which are returned
 * unchanged by their getters. Two getters substitute a default on read: getIS_IMG_URL gives "1"
 * and getPRO_TYPE gives "0" whenever StringUtil.isEmpty reports the stored value empty. Setters
 * store exactly what they receive, so the field keeps the empty value and the default is applied
 * again on each read.
 */
package com.tordefen.activity.model;

import com.tordefen.activity.util.StringUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or changing members alters it, and instances serialized before such a change no
 * longer deserialize.
 */
public class LicaiProductModel implements Serializable {
	/**
	 * IS_IMGBA_URL and IS_IMGBA are separate fields and, unlike IS_IMG_URL, their getters apply no
	 * default.
	 */
	private String IS_IMGBA_URL;

	public String getIS_IMGBA_URL() {
		return IS_IMGBA_URL;
	}

	public void setIS_IMGBA_URL(String IS_IMGBA_URL) {
		this.IS_IMGBA_URL = IS_IMGBA_URL;
	}

	public String getIS_IMGBA() {
		return IS_IMGBA;
	}

	public void setIS_IMGBA(String IS_IMGBA) {
		this.IS_IMGBA = IS_IMGBA;
	}

	private String IS_IMGBA;

	public String getREWARD_METHOD() {
		return REWARD_METHOD;
	}

	public void setREWARD_METHOD(String rEWARD_METHOD) {
		REWARD_METHOD = rEWARD_METHOD;
	}

	private String REWARD_METHOD;
	public String getLOCK_DAYS() {
		return LOCK_DAYS;
	}

	public void setLOCK_DAYS(String LOCK_DAYS) {
		this.LOCK_DAYS = LOCK_DAYS;
	}

	private String LOCK_DAYS;
	/**
	 * PRO_ENDALL_RATE and PRO_INDEXALL_RATE are independent stored strings; neither getter derives
	 * its value from the other or from PRO_INTEREST_RATE, ADD_INTEREST or ADDLZRATE.
	 */
	public String getPRO_ENDALL_RATE() {
		return PRO_ENDALL_RATE;
	}

	public void setPRO_ENDALL_RATE(String pRO_ENDALL_RATE) {
		PRO_ENDALL_RATE = pRO_ENDALL_RATE;
	}

	private String PRO_ENDALL_RATE;
	private String ADDLZRATE;

	public String getADDLZRATE() {
		return ADDLZRATE;
	}

	public void setADDLZRATE(String aDDLZRATE) {
		ADDLZRATE = aDDLZRATE;
	}

	public String getPRO_INDEXALL_RATE() {
		return PRO_INDEXALL_RATE;
	}

	public void setPRO_INDEXALL_RATE(String pRO_INDEXALL_RATE) {
		PRO_INDEXALL_RATE = pRO_INDEXALL_RATE;
	}

	private String PRO_INDEXALL_RATE;

	/**
	 * For example, a stored "0" is returned as "0", while any value StringUtil.isEmpty reports
	 * empty is returned as "1". Because the default comes from the getter, getter-based
	 * serialization or copying writes "1" in place of the empty value, so an empty field does not
	 * survive a round trip.
	 */
	public String getIS_IMG_URL() {
		return StringUtil.isEmpty(IS_IMG_URL) ? "1" : IS_IMG_URL;
	}

	public void setIS_IMG_URL(String iS_IMG_URL) {
		IS_IMG_URL = iS_IMG_URL;
	}

	private String IS_IMG_URL;

	private String PRO_CODE;
	private String PRO_NAME;
	private String PRO_EA_S;
	private String PRO_EA_M;
	private String PRO_AMT_AVG;
	private String PRO_DAYS;
	private String PRO_BUY_S;
	private String PRO_BUY_M;
	private String PRO_BUY_COUNT;
	private String PRO_AMT_QUIT;
	private String PRO_AMT_INS;
	private String PRO_BUY_AMT;
	private String PRO_EA_T;
	private String PRO_TYPE_QUIT;
	/**
	 * The rate, amount and count fields below are all Strings, so any arithmetic or comparison on
	 * them needs parsing first.
	 */
	private String PRO_INTEREST_RATE;
	private String ADD_INTEREST;
	private String PRO_TOTAL_MONEY;
	private String PRO_RESIDUAL;
	private String PRO_NEPR;
	private String PRO_MSG;
	/**
	 * BUY_AMT is a separate field from PRO_BUY_AMT; setting one leaves the other untouched.
	 */
	private String BUY_AMT;

	/**
	 * CARRY_INTERST and END_INTERST keep this spelling in the field, getter and setter names;
	 * renaming any of them changes the property name that bean-based mappers match against.
	 */
	private String CARRY_INTERST;
	private String END_INTERST;
	private String PRO_TYPE;

	public String getPRO_CODE() {
		return PRO_CODE;
	}

	public void setPRO_CODE(String pRO_CODE) {
		PRO_CODE = pRO_CODE;
	}

	public String getPRO_NAME() {
		return PRO_NAME;
	}

	public void setPRO_NAME(String pRO_NAME) {
		PRO_NAME = pRO_NAME;
	}

	public String getPRO_EA_S() {
		return PRO_EA_S;
	}

	public void setPRO_EA_S(String pRO_EA_S) {
		PRO_EA_S = pRO_EA_S;
	}

	public String getPRO_EA_M() {
		return PRO_EA_M;
	}

	public void setPRO_EA_M(String pRO_EA_M) {
		PRO_EA_M = pRO_EA_M;
	}

	public String getPRO_AMT_AVG() {
		return PRO_AMT_AVG;
	}

	public void setPRO_AMT_AVG(String pRO_AMT_AVG) {
		PRO_AMT_AVG = pRO_AMT_AVG;
	}

	public String getPRO_DAYS() {
		return PRO_DAYS;
	}

	public void setPRO_DAYS(String pRO_DAYS) {
		PRO_DAYS = pRO_DAYS;
	}

	public String getPRO_BUY_S() {
		return PRO_BUY_S;
	}

	public void setPRO_BUY_S(String pRO_BUY_S) {
		PRO_BUY_S = pRO_BUY_S;
	}

	public String getPRO_BUY_M() {
		return PRO_BUY_M;
	}

	public void setPRO_BUY_M(String pRO_BUY_M) {
		PRO_BUY_M = pRO_BUY_M;
	}

	public String getPRO_BUY_COUNT() {
		return PRO_BUY_COUNT;
	}

	public void setPRO_BUY_COUNT(String pRO_BUY_COUNT) {
		PRO_BUY_COUNT = pRO_BUY_COUNT;
	}

	public String getPRO_AMT_QUIT() {
		return PRO_AMT_QUIT;
	}

	public void setPRO_AMT_QUIT(String pRO_AMT_QUIT) {
		PRO_AMT_QUIT = pRO_AMT_QUIT;
	}

	public String getPRO_AMT_INS() {
		return PRO_AMT_INS;
	}

	public void setPRO_AMT_INS(String pRO_AMT_INS) {
		PRO_AMT_INS = pRO_AMT_INS;
	}

	public String getPRO_BUY_AMT() {
		return PRO_BUY_AMT;
	}

	public void setPRO_BUY_AMT(String pRO_BUY_AMT) {
		PRO_BUY_AMT = pRO_BUY_AMT;
	}

	public String getPRO_EA_T() {
		return PRO_EA_T;
	}

	public void setPRO_EA_T(String pRO_EA_T) {
		PRO_EA_T = pRO_EA_T;
	}


	public String getPRO_TYPE_QUIT() {
		return PRO_TYPE_QUIT;
	}

	public void setPRO_TYPE_QUIT(String pRO_TYPE_QUIT) {
		PRO_TYPE_QUIT = pRO_TYPE_QUIT;
	}

	public String getPRO_INTEREST_RATE() {
		return PRO_INTEREST_RATE;
	}

	public void setPRO_INTEREST_RATE(String pRO_INTEREST_RATE) {
		PRO_INTEREST_RATE = pRO_INTEREST_RATE;
	}

	public String getADD_INTEREST() {
		return ADD_INTEREST;
	}

	public void setADD_INTEREST(String ADD_INTEREST) {
		this.ADD_INTEREST = ADD_INTEREST;
	}

	public String getPRO_TOTAL_MONEY() {
		return PRO_TOTAL_MONEY;
	}

	public void setPRO_TOTAL_MONEY(String pRO_TOTAL_MONEY) {
		PRO_TOTAL_MONEY = pRO_TOTAL_MONEY;
	}

	public String getPRO_RESIDUAL() {
		return PRO_RESIDUAL;
	}

	public void setPRO_RESIDUAL(String pRO_RESIDUAL) {
		PRO_RESIDUAL = pRO_RESIDUAL;
	}

	public String getPRO_NEPR() {
		return PRO_NEPR;
	}

	public void setPRO_NEPR(String pRO_NEPR) {
		PRO_NEPR = pRO_NEPR;
	}

	public String getPRO_MSG() {
		return PRO_MSG;
	}

	public void setPRO_MSG(String pRO_MSG) {
		PRO_MSG = pRO_MSG;
	}

	public String getBUY_AMT() {
		return BUY_AMT;
	}

	public void setBUY_AMT(String bUY_AMT) {
		BUY_AMT = bUY_AMT;
	}

	/**
	 * Same read-time default as getIS_IMG_URL but with "0": a stored "2" reads back as "2", while
	 * a value StringUtil.isEmpty reports empty reads back as "0", also under getter-based
	 * serialization.
	 */
	public String getPRO_TYPE() {
		return StringUtil.isEmpty(PRO_TYPE) ? "0" : PRO_TYPE;
	}

	public void setPRO_TYPE(String pRO_TYPE) {
		PRO_TYPE = pRO_TYPE;
	}

	public String getCARRY_INTERST() {
		return CARRY_INTERST;
	}

	public void setCARRY_INTERST(String cARRY_INTERST) {
		CARRY_INTERST = cARRY_INTERST;
	}

	public String getEND_INTERST() {
		return END_INTERST;
	}

	public void setEND_INTERST(String eND_INTERST) {
		END_INTERST = eND_INTERST;
	}
}
