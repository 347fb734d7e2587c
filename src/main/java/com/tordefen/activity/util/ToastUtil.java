/*
 * Shows the given text as a short Toast.
 */
package com.tordefen.activity.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtil {

	/**
	 * 显示一条短提示
	 */
	public static void showWitchString(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
