/*
 * Lazily created singleton that keeps the application Context. getContext returns null until init
 * has been called.
 */
package com.tordefen.db;

import android.content.Context;

/**
 * 本地数据的入口：启动时记下应用的 Context
 */
public class DbManager {

	private static DbManager instance;
	private Context context;

	private DbManager() {
	}

	public static synchronized DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	/**
	 * 初始化，传入应用的 Context
	 */
	public void init(Context context) {
		// It stores the application Context rather than the one passed in, so a passed activity is
		// not kept alive by the singleton.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
