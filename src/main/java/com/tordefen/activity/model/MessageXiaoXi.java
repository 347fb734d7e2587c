/*
 * Serializable holder for an in-app message: id, title, content, date and read flag, all strings.
 * The content accessors are named getContent and setContent, while the other accessors repeat the
 * field names.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

/**
 * 站内消息
 */
public class MessageXiaoXi implements Serializable {

	private String ID;

	private String TITLE;

	private String CONTENT;

	private String KDATE;

	// 已读状态 ("1" 已读)
	private String IS_READ;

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

	public String getContent() {
		return CONTENT;
	}

	public void setContent(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getKDATE() {
		return KDATE;
	}

	public void setKDATE(String KDATE) {
		this.KDATE = KDATE;
	}

	public String getIS_READ() {
		return IS_READ;
	}

	public void setIS_READ(String IS_READ) {
		this.IS_READ = IS_READ;
	}
}
