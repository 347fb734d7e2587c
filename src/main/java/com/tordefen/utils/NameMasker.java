/*
 * Keeps the first char and appends one '*' for each further char, up to four stars: "ABC" gives
 * "A**", "ABCDEF" gives "A****", and null or empty gives "".
 */
package com.tordefen.utils;

/**
 * 姓名打码：保留第一个字，其余每个字换成一个 *，最多 4 个
 */
public class NameMasker {

	public static String mask(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		StringBuilder masked = new StringBuilder(name.substring(0, 1));
		// i runs from 1 to at most 4, so the number of stars is min(length - 1, 4).
		for (int i = 1; i < name.length() && i <= 4; i++) {
			masked.append('*');
		}
		return masked.toString();
	}

	/**
	 * 同 mask
	 */
	public static String maskName(String name) {
		return mask(name);
	}
}
