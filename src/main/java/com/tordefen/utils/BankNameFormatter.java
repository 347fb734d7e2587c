/*
 * Static helpers for bank cards: bank name and icon lookups go to PhoneUtil, and the tail of a
 * card number is cut locally. Also reads the logged-in user's id from shared preferences.
 */
package com.tordefen.utils;

import android.content.Context;

import com.tordefen.activity.util.PhoneUtil;

/**
 * 银行名称、图标、卡号尾号的转换（银行表与 PhoneUtil 共用），以及当前用户的 id
 */
public class BankNameFormatter {

	/**
	 * 银行编码转银行名称；传入的已是名称时原样返回
	 */
	public static String getBankName(String bank) {
		return PhoneUtil.getBankName(bank);
	}

	/**
	 * 同 getBankName
	 */
	public static String toBankName(String bank) {
		return getBankName(bank);
	}

	/**
	 * 银行图标（编码或名称均可）
	 */
	public static int getBankIcon(String bank) {
		// The input is turned into a name first, so either a bank code or a bank name finds the
		// icon.
		return PhoneUtil.getBankPicIdByName(getBankName(bank));
	}

	/**
	 * 卡号后四位
	 */
	public static String getTailNumber(String account) {
		if (account == null) {
			return "";
		}
		// "6222021234" gives "1234". Input of four characters or fewer is returned whole, and null
		// gives "".
		return account.length() <= 4 ? account : account.substring(account.length() - 4);
	}

	/**
	 * 当前登录用户的 id（即登录手机号 UF_MOB）
	 */
	public static String getUserId(Context context) {
		// Returns "" when no "UF_MOB" is stored in the "user_info" preferences.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UF_MOB", "");
	}
}
