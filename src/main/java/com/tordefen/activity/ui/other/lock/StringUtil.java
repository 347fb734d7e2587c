/*
 * Forwards both emptiness checks unchanged to the class of the same name in the util package.
 */
package com.tordefen.activity.ui.other.lock;

/**
 * 字符串判空，交给com.tordefen.activity.util.StringUtil
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return com.tordefen.activity.util.StringUtil.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return com.tordefen.activity.util.StringUtil.isNotEmpty(str);
	}
}
