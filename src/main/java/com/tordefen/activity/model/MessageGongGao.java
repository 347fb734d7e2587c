/*
 * Serializable holder for an announcement's id, title and date, all kept as strings; because it is
 * Serializable, it can be put into an Intent or a Bundle.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

/**
 * 公告
 */
public class MessageGongGao implements Serializable {

	private String ID;

	private String TITLE;

	private String KDATE;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getKDATE() {
		return KDATE;
	}

	public void setKDATE(String KDATE) {
		this.KDATE = KDATE;
	}
}
