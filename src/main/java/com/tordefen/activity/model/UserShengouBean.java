/*
 * Holds one purchase record as String fields and implements Serializable with a fixed
 * serialVersionUID. Dates, amounts, counts and rates are all stored as text, so sorting,
 * arithmetic or date checks belong to the caller. Apart from the accessors, its only behaviour is
 * toString, which builds a one-line bracketed summary.
 */
package com.tordefen.activity.model;

import java.io.Serializable;

public class UserShengouBean implements Serializable {

	/**
	 * Fixing the version number keeps serialized instances readable after compatible edits such as
	 * adding a field; changing it makes older serialized data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3783047880386564740L;
	/**
	 * These five fields sit apart from the rest and are the ones toString leaves out.
	 */
	private String addin_time;
	private String endin_time;
	private String quitin_time;
	private String loadnum;
	private String lock_date;

	public String getAddin_time() {
		return addin_time;
	}

	public void setAddin_time(String addin_time) {
		this.addin_time = addin_time;
	}

	public String getEndin_time() {
		return endin_time;
	}

	public void setEndin_time(String endin_time) {
		this.endin_time = endin_time;
	}

	public String getQuitin_time() {
		return quitin_time;
	}

	public void setQuitin_time(String quitin_time) {
		this.quitin_time = quitin_time;
	}

	private String st_date;
	private String ea_date;
	private String quit_sta;
	private String ea_amt_t;
	private String ea_amt_yd;
	private String bond_count;
	private String bond_ea_avg;
	private String pro_code;
	private String pro_name;
	private String buy_amt;
	// 最大转让时间
	private String buy_edate;
	/**
	 * buy_sta and quit_sta are plain strings, so no fixed set of status values is enforced here.
	 */
	private String buy_sta;
	private String pro_days;
	private String buy_id;
	// 到帐时间
	private String buy_sdate;
	// 产品利率
	private String pro_interest_rate;

	@Override
	public String toString() {
		// The summary lists the sixteen fields from st_date to pro_interest_rate in declaration
		// order, so a new field shows up only if added here; null values print as the word null,
		// e.g. a fresh instance gives "UserShengouBean [st_date=null, ea_date=null, ...]".
		return "UserShengouBean [st_date=" + st_date + ", ea_date=" + ea_date
				+ ", quit_sta=" + quit_sta + ", ea_amt_t=" + ea_amt_t
				+ ", ea_amt_yd=" + ea_amt_yd + ", bond_count=" + bond_count
				+ ", bond_ea_avg=" + bond_ea_avg + ", pro_code=" + pro_code
				+ ", pro_name=" + pro_name + ", buy_amt=" + buy_amt
				+ ", buy_edate=" + buy_edate + ", buy_sta=" + buy_sta
				+ ", pro_days=" + pro_days + ", buy_id=" + buy_id
				+ ", buy_sdate=" + buy_sdate + ", pro_interest_rate="
				+ pro_interest_rate + "]";
	}

	/**
	 * loadnum and lock_date are outside toString, so they must be read through their getters when
	 * inspecting an instance.
	 */
	public String getLoadnum() {
		return loadnum;
	}

	public void setLoadnum(String loadnum) {
		this.loadnum = loadnum;
	}

	public String getLock_date() {
		return lock_date;
	}

	public void setLock_date(String lock_date) {
		this.lock_date = lock_date;
	}

	public String getSt_date() {
		return st_date;
	}

	public void setSt_date(String st_date) {
		this.st_date = st_date;
	}

	public String getEa_date() {
		return ea_date;
	}

	public void setEa_date(String ea_date) {
		this.ea_date = ea_date;
	}

	public String getQuit_sta() {
		return quit_sta;
	}

	public void setQuit_sta(String quit_sta) {
		this.quit_sta = quit_sta;
	}

	public String getEa_amt_t() {
		return ea_amt_t;
	}

	public void setEa_amt_t(String ea_amt_t) {
		this.ea_amt_t = ea_amt_t;
	}

	public String getEa_amt_yd() {
		return ea_amt_yd;
	}

	public void setEa_amt_yd(String ea_amt_yd) {
		this.ea_amt_yd = ea_amt_yd;
	}

	public String getBond_count() {
		return bond_count;
	}

	public void setBond_count(String bond_count) {
		this.bond_count = bond_count;
	}

	public String getBond_ea_avg() {
		return bond_ea_avg;
	}

	public void setBond_ea_avg(String bond_ea_avg) {
		this.bond_ea_avg = bond_ea_avg;
	}

	public String getPro_code() {
		return pro_code;
	}

	public void setPro_code(String pro_code) {
		this.pro_code = pro_code;
	}

	public String getPro_name() {
		return pro_name;
	}

	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	public String getBuy_amt() {
		return buy_amt;
	}

	public void setBuy_amt(String buy_amt) {
		this.buy_amt = buy_amt;
	}

	public String getBuy_edate() {
		return buy_edate;
	}

	public void setBuy_edate(String buy_edate) {
		this.buy_edate = buy_edate;
	}

	public String getBuy_sta() {
		return buy_sta;
	}

	public void setBuy_sta(String buy_sta) {
		this.buy_sta = buy_sta;
	}

	public String getPro_days() {
		return pro_days;
	}

	public void setPro_days(String pro_days) {
		this.pro_days = pro_days;
	}

	public String getBuy_id() {
		return buy_id;
	}

	public void setBuy_id(String buy_id) {
		this.buy_id = buy_id;
	}

	public String getBuy_sdate() {
		return buy_sdate;
	}

	public void setBuy_sdate(String buy_sdate) {
		this.buy_sdate = buy_sdate;
	}

	/**
	 * The rate stays a string exactly as set, so a value like "8.5" is neither scaled nor rounded
	 * here.
	 */
	public String getPro_interest_rate() {
		return pro_interest_rate;
	}

	public void setPro_interest_rate(String pro_interest_rate) {
		this.pro_interest_rate = pro_interest_rate;
	}

}
