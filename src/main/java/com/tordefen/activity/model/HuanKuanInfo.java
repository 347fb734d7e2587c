/*
 * Holds three string fields, LS_DATE, LS_AMT and LS_STA, as a plain bean; all stay unparsed text
 * and start as null.
 */
package com.tordefen.activity.model;

public class HuanKuanInfo {
	private String LS_DATE;
	private String LS_AMT;
	private String LS_STA;
	public String getLS_DATE() {
		return LS_DATE;
	}

	public void setLS_DATE(String lS_DATE) {
		LS_DATE = lS_DATE;
	}

	public String getLS_AMT() {
		return LS_AMT;
	}

	public void setLS_AMT(String lS_AMT) {
		LS_AMT = lS_AMT;
	}

	public String getLS_STA() {
		return LS_STA;
	}

	public void setLS_STA(String lS_STA) {
		LS_STA = lS_STA;
	}
}
