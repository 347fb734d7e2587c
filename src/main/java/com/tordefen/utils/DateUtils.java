/*
 * Formats the current time as year-month-day hour:minute, using a new SimpleDateFormat on each
 * call so that no formatter state is shared between threads.
 */
package com.tordefen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：列表“最后刷新时间”用
 */
public class DateUtils {

	/**
	 * 当前时间，如 2015-06-01 09:05
	 */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 同 now()
	 */
	public static String getCurrentTime() {
		return now();
	}
}
