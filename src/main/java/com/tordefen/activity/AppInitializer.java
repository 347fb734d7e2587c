/*
 * Starts push messaging with debug output enabled, then initialises analytics with the application
 * context rather than the caller's context.
 */
package com.tordefen.activity;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.analytics.sdk.AnalyticsHelper;

/**
 * 应用启动时的初始化：推送和统计
 */
final class AppInitializer {

	private AppInitializer() {
	}

	static void init(Context context) {
		//推送设置
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context);

		AnalyticsHelper.init(context.getApplicationContext());
	}
}
