/*
 * Holds five string values for one record as a plain bean with no logic; EA_AMT and EA_AMT_SUM are
 * stored separately, so no sum is ever computed here, and any field may be null.
 */
package com.tordefen.activity.model;

public class EaringInfo {
	private String BUY_AMT;
	private String EA_AMT;
	private String EA_AMT_SUM;
	private String EA_DATE;
	private String UF_MOB;
	public String getBUY_AMT() {
		return BUY_AMT;
	}

	public void setBUY_AMT(String bUY_AMT) {
		BUY_AMT = bUY_AMT;
	}

	public String getEA_AMT() {
		return EA_AMT;
	}

	public void setEA_AMT(String eA_AMT) {
		EA_AMT = eA_AMT;
	}

	public String getUF_MOB() {
		return UF_MOB;
	}

	public void setUF_MOB(String uF_MOB) {
		UF_MOB = uF_MOB;
	}

	public String getEA_AMT_SUM() {
		return EA_AMT_SUM;
	}

	public void setEA_AMT_SUM(String eA_AMT_SUM) {
		EA_AMT_SUM = eA_AMT_SUM;
	}

	public String getEA_DATE() {
		return EA_DATE;
	}

	public void setEA_DATE(String eA_DATE) {
		EA_DATE = eA_DATE;
	}


}
