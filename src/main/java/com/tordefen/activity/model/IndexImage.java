/*
 * Holds six string fields for one image entry as a plain bean with getters and setters and no
 * logic; every field starts as null.
 */
package com.tordefen.activity.model;

/**
 * 首页轮播图片
 */
public class IndexImage {

	private String ID;
	private String IMAPAURL;
	private String IMAURL;
	private String IMG_TYPE;

	private String ISLIFE;

	private String TYPE;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * IMAPAURL and IMAURL differ only by the letter P; each accessor reaches its own field and
	 * neither falls back to the other.
	 */
	public String getIMAPAURL() {
		return IMAPAURL;
	}

	public void setIMAPAURL(String iMAPAURL) {
		IMAPAURL = iMAPAURL;
	}

	public String getIMAURL() {
		return IMAURL;
	}

	public void setIMAURL(String iMAURL) {
		IMAURL = iMAURL;
	}

	public String getIMG_TYPE() {
		return IMG_TYPE;
	}

	public void setIMG_TYPE(String iMG_TYPE) {
		IMG_TYPE = iMG_TYPE;
	}

	public String getISLIFE() {
		return ISLIFE;
	}

	public void setISLIFE(String iSLIFE) {
		ISLIFE = iSLIFE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}


	
}
