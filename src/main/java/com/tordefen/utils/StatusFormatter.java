/*
 * Maps the codes "0", "1" and "2" to text; any other value, null included, comes back unchanged,
 * because equals is called on the literal.
 */
package com.tordefen.utils;

/**
 * 提现状态码转文字：0 审核中，1 成功，2 失败；已是文字或未知时原样返回
 */
public class StatusFormatter {

	public static String toStatusText(String status) {
		if ("0".equals(status)) {
			return "提现审核中";
		} else if ("1".equals(status)) {
			return "提现成功";
		} else if ("2".equals(status)) {
			return "提现失败";
		}
		return status;
	}
}
