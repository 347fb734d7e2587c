/*
 * Holds a user's profile and session values as String fields with a getter and setter for each,
 * and nothing that checks or converts them.
 */
package com.tordefen.activity.model;

public class UserInfoModel {

	/**
	 * Fields here have no access modifier, so any class in com.tordefen.activity.model can read or
	 * write them directly, bypassing the accessors.
	 */
	String UF_ACC;

	/**
	 * phoneNumber and UF_MOB are separate fields with no link between them; setting one leaves the
	 * other unchanged.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * uf_cc and uf_strcc are likewise independent; each has its own setter and both start null.
	 */
	public String getUf_strcc() {
		return uf_strcc;
	}

	public void setUf_strcc(String uf_strcc) {
		this.uf_strcc = uf_strcc;
	}

	public String getISPHONE() {
		return ISPHONE;
	}

	public void setISPHONE(String iSPHONE) {
		ISPHONE = iSPHONE;
	}

	public String getUF_ACC() {
		return UF_ACC;
	}

	public void setUF_ACC(String uF_ACC) {
		UF_ACC = uF_ACC;
	}

	public String getISPAYPWD() {
		return ISPAYPWD;
	}

	public void setISPAYPWD(String iSPAYPWD) {
		ISPAYPWD = iSPAYPWD;
	}

	public String getUF_MOB() {
		return UF_MOB;
	}

	public void setUF_MOB(String uF_MOB) {
		UF_MOB = uF_MOB;
	}

	String ISPHONE;
	String ISPAYPWD;
	String UF_MOB;
	String UF_AVATAR_URL;
	String sess_id;

	public String getUF_AVATAR_URL() {
		return UF_AVATAR_URL;
	}

	public void setUF_AVATAR_URL(String uF_AVATAR_URL) {
		UF_AVATAR_URL = uF_AVATAR_URL;
	}

	public String getSess_id() {
		return sess_id;
	}

	public void setSess_id(String sess_id) {
		this.sess_id = sess_id;
	}

	String UF_IS_CERT;
	String USERNAME;
	String uf_cc;
	String uf_name;
	String uf_strcc;
	String ISEMAIL;
	String STATUS;

	public String getUF_IS_CERT() {
		return UF_IS_CERT;
	}

	public void setUF_IS_CERT(String uF_IS_CERT) {
		UF_IS_CERT = uF_IS_CERT;
	}

	String phoneNumber;

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getUf_cc() {
		return uf_cc;
	}

	public void setUf_cc(String uf_cc) {
		this.uf_cc = uf_cc;
	}

	public String getISEMAIL() {
		return ISEMAIL;
	}

	public void setISEMAIL(String iSEMAIL) {
		ISEMAIL = iSEMAIL;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getUf_name() {
		return uf_name;
	}

	public void setUf_name(String uf_name) {
		this.uf_name = uf_name;
	}

}
