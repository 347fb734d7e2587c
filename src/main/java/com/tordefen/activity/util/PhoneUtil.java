/*
 * Reports the app's version name and the device model, and maps banks to display names and
 * drawables. All bank lookups rely on parallel tables: BANKS rows hold a code, a name keyword and
 * a display name, and BANK_ICONS and BANK_BGS hold drawables at the same indexes. Name lookups
 * match a keyword as a substring and fall back to default drawables, while getBankName matches the
 * exact code.
 */
package com.tordefen.activity.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tordefen.activity.R;

/**
 * 手机信息 (版本号、机型) 与银行图标、卡片背景、银行名称
 */
public class PhoneUtil {

	// 银行: 编码, 名称中的关键字, 名称 (图标、背景按同一顺序)
	private static final String[][] BANKS = {
			{ "01020000", "工商", "中国工商银行" },
			{ "01030000", "农业", "中国农业银行" },
			{ "01050000", "建设", "中国建设银行" },
			{ "01000000", "邮", "中国邮政储蓄银行" },
			{ "03010000", "交通", "交通银行" },
			{ "03020000", "中信", "中信银行" },
			{ "03030000", "光大", "中国光大银行" },
			{ "03040000", "华夏", "华夏银行" },
			{ "03050000", "民生", "中国民生银行" },
			{ "03060000", "广", "广东发展银行" },
			{ "03070000", "平安", "平安银行" },
			{ "03080000", "招商", "招商银行" },
			{ "03090000", "兴业", "兴业银行" },
			{ "03100000", "浦", "上海浦东发展银行" },
			{ "01040000", "中国银行", "中国银行" } };

	/**
	 * Entry i belongs to BANKS[i], and BANK_BGS follows the same order; reordering or resizing one
	 * table without the others pairs banks with the wrong images.
	 */
	private static final int[] BANK_ICONS = { R.drawable.bank_icon_gongshang,
			R.drawable.bank_icon_nongye, R.drawable.bank_icon_jianshe,
			R.drawable.bank_icon_youzheng, R.drawable.bank_icon_jiaotong,
			R.drawable.bank_icon_zhongxin, R.drawable.bank_icon_guangda,
			R.drawable.bank_icon_huaxia, R.drawable.bank_icon_minsheng,
			R.drawable.bank_icon_guangfa, R.drawable.bank_icon_pingan,
			R.drawable.bank_icon_zhaoshang, R.drawable.bank_icon_xingye,
			R.drawable.bank_icon_pufa, R.drawable.bank_icon_zhongguo };

	private static final int[] BANK_BGS = { R.drawable.bank_bg_gongshang,
			R.drawable.bank_bg_nongye, R.drawable.bank_bg_jianshe,
			R.drawable.bank_bg_youzheng, R.drawable.bank_bg_jiaotong,
			R.drawable.bank_bg_zhongxin, R.drawable.bank_bg_guangda,
			R.drawable.bank_bg_huaxia, R.drawable.bank_bg_minsheng,
			R.drawable.bank_bg_guangfa, R.drawable.bank_bg_pingan,
			R.drawable.bank_bg_zhaoshang, R.drawable.bank_bg_xingye,
			R.drawable.bank_bg_pufa, R.drawable.bank_bg_zhongguo };

	/**
	 * 当前应用版本名
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string when the package info cannot be read.
			return "";
		}
	}

	/**
	 * 手机型号
	 */
	public static String getDevice() {
		return Build.MODEL;
	}

	/**
	 * 按银行名称找下标, 找不到返回 -1
	 */
	private static int indexOfName(String bankName) {
		if (bankName == null) {
			return -1;
		}
		// The first row whose keyword occurs in the name wins, so order matters. For example,
		// "中国工商银行" matches row 0 through "工商", while "中国银行" gets past every earlier keyword and
		// matches only the last row.
		for (int i = 0; i < BANKS.length; i++) {
			if (bankName.contains(BANKS[i][1])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 银行图标, 未知银行用默认图标
	 */
	public static int getBankPicIdByName(String bankName) {
		int i = indexOfName(bankName);
		// A name matching no keyword, or null, gets the default icon.
		return i < 0 ? R.drawable.bank_icon_default : BANK_ICONS[i];
	}

	/**
	 * 银行卡片背景, 未知银行用默认背景
	 */
	public static int getBankBgIdByName(String bankName) {
		int i = indexOfName(bankName);
		return i < 0 ? R.drawable.bank_bg_default : BANK_BGS[i];
	}

	/**
	 * 银行编码转银行名称; 传入的已是名称 (或未知编码) 时原样返回
	 */
	public static String getBankName(String bankCode) {
		if (bankCode == null) {
			return "";
		}
		for (String[] bank : BANKS) {
			// Compares against the trimmed code, so " 03080000 " gives 招商银行. An unknown code or a
			// name passed in is returned unchanged and untrimmed, and null gives an empty string.
			if (bank[0].equals(bankCode.trim())) {
				return bank[2];
			}
		}
		return bankCode;
	}
}
