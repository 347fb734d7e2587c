/*
 * Holds one record as eight String fields with a getter and setter each, and implements
 * Serializable so it can pass through Java object serialization.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

public class ZhaiQuanInfo implements Serializable {

	private String BO_PNAME;
	// 债券编号
	private String bo_code;

	/**
	 * Field names mix cases: bo_code has accessors getBo_code and setBo_code, while the others
	 * keep the upper-case spelling, e.g. getBO_PNAME.
	 */
	public String getBo_code() {
		return bo_code;
	}

	public void setBo_code(String bo_code) {
		this.bo_code = bo_code;
	}

	public String getBO_PNAME() {
		return BO_PNAME;
	}

	public void setBO_PNAME(String bO_PNAME) {
		BO_PNAME = bO_PNAME;
	}

	public String getPRO_SDATE() {
		return PRO_SDATE;
	}

	public void setPRO_SDATE(String pRO_SDATE) {
		PRO_SDATE = pRO_SDATE;
	}

	public String getBO_AMT_T() {
		return BO_AMT_T;
	}

	public void setBO_AMT_T(String bO_AMT_T) {
		BO_AMT_T = bO_AMT_T;
	}

	public String getBO_TIT() {
		return BO_TIT;
	}

	public void setBO_TIT(String bO_TIT) {
		BO_TIT = bO_TIT;
	}

	public String getBO_EA() {
		return BO_EA;
	}

	public void setBO_EA(String bO_EA) {
		BO_EA = bO_EA;
	}

	public String getBO_PERI() {
		return BO_PERI;
	}

	public void setBO_PERI(String bO_PERI) {
		BO_PERI = bO_PERI;
	}

	public String getBO_PERI_SU() {
		return BO_PERI_SU;
	}

	public void setBO_PERI_SU(String bO_PERI_SU) {
		BO_PERI_SU = bO_PERI_SU;
	}

	public String getBUY_BO_AMT() {
		return BUY_BO_AMT;
	}

	public void setBUY_BO_AMT(String bUY_BO_AMT) {
		BUY_BO_AMT = bUY_BO_AMT;
	}

	/**
	 * These fields are declared after their accessors, which Java allows; all start null, and the
	 * setters store whatever is passed, null or empty included.
	 */
	private String PRO_SDATE;
	private String BO_AMT_T;
	private String BO_TIT;
	private String BO_EA;
	private String BO_PERI;
	private String BO_PERI_SU;
	private String BUY_BO_AMT;
}
