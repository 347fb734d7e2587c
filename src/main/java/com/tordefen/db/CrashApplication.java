/*
 * Application subclass whose onCreate turns on JPush debug mode, starts JPush, then initializes
 * AnalyticsHelper with the application context.
 */
package com.tordefen.db;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import com.analytics.sdk.AnalyticsHelper;

public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		//推送设置
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		AnalyticsHelper.init(getApplicationContext());
	}
}
