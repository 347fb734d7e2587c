/*
 * String helpers for display and validation. isEmpty treats null, blank text and the literal
 * "null" as empty, and keepTwo and formatNumber show "0.00" for any such value. The other helpers
 * check password length, strip spaces from card numbers, validate card input and format a sold
 * percentage.
 */
package com.tordefen.activity.util;

import java.text.DecimalFormat;

/**
 * 字符串工具: 判空、金额格式化、密码与银行卡号校验
 */
public class StringUtil {

	/**
	 * 是否为空 (null、空白或 "null")
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 保留两位小数, 空值显示 0.00, 不是数字则原样返回
	 */
	public static String keepTwo(String str) {
		if (isEmpty(str)) {
			return "0.00";
		}
		try {
			// Commas are removed before parsing, so "1,234.5" becomes "1234.50". Text that still
			// is not a number is returned unchanged.
			double d = Double.parseDouble(str.trim().replace(",", ""));
			return new DecimalFormat("0.00").format(d);
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 金额千分位显示, 保留两位小数 (如 1234567.5 -> 1,234,567.50)
	 */
	public static String formatNumber(String str) {
		if (isEmpty(str)) {
			return "0.00";
		}
		try {
			double d = Double.parseDouble(str.trim().replace(",", ""));
			// Groups digits in threes and always shows two decimals, for example 1234567.5 becomes
			// 1,234,567.50.
			return new DecimalFormat("#,##0.00").format(d);
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 密码长度 6-15 位
	 */
	public static boolean rightPwd(String pwd) {
		// Length is counted in chars, with both 6 and 15 accepted.
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 15;
	}

	/**
	 * 去掉银行卡号中每四位自动补的空格
	 */
	public static String ifaddBankNumber(String str) {
		if (str == null) {
			return "";
		}
		return str.replace(" ", "");
	}

	/**
	 * 银行卡号只含数字和空格, 且以数字结尾 (末尾已是空格时不再补空格)
	 */
	public static boolean BankNumber(String str) {
		// The pattern needs at least one digit and a digit at the end: "6222 0" passes, while
		// "6222 " and "" fail.
		return str != null && str.matches("[0-9 ]*[0-9]");
	}

	/**
	 * 已售进度: (总额 - 剩余) / 总额, 如剩余 250、总额 1000 得 "75.00% "
	 */
	public static String dynamicCircle(String residual, String total) {
		float residualAmount = Float.valueOf(residual);
		float totalAmount = Float.valueOf(total);
		// For example, residual 250 and total 1000 give (1000 - 250) / 1000 * 100 = 75, formatted
		// as "75.00% " with a trailing space.
		float percent = (totalAmount - residualAmount) / totalAmount * 100;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(percent) + "% ";
	}
}
