/*
 * Application subclass whose onCreate stores the application context in a static field and
 * initializes DbManager and JPush. The static toast helpers reuse one shared Toast, so each new
 * message replaces the text on screen instead of queueing behind the last one. They build that
 * Toast from the stored context, so onCreate must have run first.
 */
package com.tordefen.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.tordefen.db.DbManager;

/**
 * Toast提示信息
 */
public class ToastUtil extends Application {
	private static Context appContext;

	private static Toast toast;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		DbManager.getInstance().init(getApplicationContext());
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
	public static void showShort(String text) {
		if (toast == null) {
			// The duration is fixed only when the shared Toast is first built; later calls just
			// change its text, so showLong after an earlier showShort still uses the short
			// duration.
			toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
	public static void	showLong(String text) {
		if (toast == null) {
			toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
