/*
 * Holds a date and a value as two public String fields, with no accessors.
 */
package com.tordefen.activity.model;

public class HongBaoModel {
	public String date;
	public String value;
}
