/*
 * Hands out one lazily created HttpUtils that all callers share; getHttpUtils and create both
 * return whatever getInstance returns.
 */
package com.tordefen.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 共用一个 HttpUtils
 */
public class HttpUtilsFactory {

	private static HttpUtils httpUtils;

	public static synchronized HttpUtils getInstance() {
		// Because the method is synchronized, two threads making the first call at the same time
		// still get the same instance.
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/**
	 * 同 getInstance()
	 */
	public static HttpUtils getHttpUtils() {
		return getInstance();
	}

	/**
	 * 同 getInstance()
	 */
	public static HttpUtils create() {
		return getInstance();
	}
}
