/*
 * Holds an activity entry's detail text, icon URL and title; only the icon URL can be read back,
 * the other two fields have setters only.
 */
package com.tordefen.bean;

/**
 * 活动信息（账户页顶部的活动图）
 */
public class ActivityInfo {
	private String detail;
	private String activityIconUrl;
	private String activityTitle;

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}

	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
}
