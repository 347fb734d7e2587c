/*
 * Holder for one red packet. The amount, ratio and expiry arrive as strings, while CANUSE and
 * ISCHOSE are booleans that start as false until they are set. Unlike the message models, it is
 * not Serializable.
 */
package com.tordefen.activity.model;

/**
 * 红包
 */
public class RedBagModel {

	private String ID;

	// 红包金额
	private String MONEY;

	// 使用比例: 加入金额 >= MONEY / CONFIG_VALUE 时可用
	private String CONFIG_VALUE;

	// 有效期
	private String END_TIME;

	// 本地标记: 当前金额下可用、已选中
	private boolean CANUSE;

	private boolean ISCHOSE;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getMONEY() {
		return MONEY;
	}

	public void setMONEY(String MONEY) {
		this.MONEY = MONEY;
	}

	public String getCONFIG_VALUE() {
		return CONFIG_VALUE;
	}

	public void setCONFIG_VALUE(String CONFIG_VALUE) {
		this.CONFIG_VALUE = CONFIG_VALUE;
	}

	public String getEND_TIME() {
		return END_TIME;
	}

	public void setEND_TIME(String END_TIME) {
		this.END_TIME = END_TIME;
	}

	public boolean getCANUSE() {
		return CANUSE;
	}

	public void setCANUSE(boolean CANUSE) {
		this.CANUSE = CANUSE;
	}

	public boolean getISCHOSE() {
		return ISCHOSE;
	}

	public void setISCHOSE(boolean ISCHOSE) {
		this.ISCHOSE = ISCHOSE;
	}
}
