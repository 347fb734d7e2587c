/*
 * Groups seven String values with a list of EaringInfo entries, each reachable through its own
 * getter and setter.
 */
package com.tordefen.activity.model;

import java.util.ArrayList;
import java.util.List;

public class UserEaQuery {
	private String ASS_I;
	private String ASS_E;
	private String ASS_B;
	private String ASS_F;
	private String ASS_T;
	private String EA_YD_AMT;
	private String EA_MM_AMT;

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

	public String getASS_T() {
		return ASS_T;
	}

	public void setASS_T(String aSS_T) {
		ASS_T = aSS_T;
	}

	public String getEA_YD_AMT() {
		return EA_YD_AMT;
	}

	public void setEA_YD_AMT(String eA_YD_AMT) {
		EA_YD_AMT = eA_YD_AMT;
	}

	public String getEA_MM_AMT() {
		return EA_MM_AMT;
	}

	public void setEA_MM_AMT(String eA_MM_AMT) {
		EA_MM_AMT = eA_MM_AMT;
	}

	/**
	 * Starts as an empty ArrayList, so the getter returns a non-null list until setEaringInfos
	 * stores something else, null included. The getter hands out this same list, so callers can
	 * add entries in place, and setEaringInfos keeps the caller's list rather than copying it.
	 */
	private List<EaringInfo> earingInfos = new ArrayList<EaringInfo>();

	public List<EaringInfo> getEaringInfos() {
		return earingInfos;
	}

	public void setEaringInfos(List<EaringInfo> earingInfos) {
		this.earingInfos = earingInfos;
	}
}
