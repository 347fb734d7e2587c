/*
 * Hands out HttpUtil's AsyncHttpClient as the shared client; HttpRequestHelper takes its client
 * from here. The lazily created instance offers a GET that passes the URL, params and handler
 * straight to that client.
 */
package com.tordefen.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.logic.net.HttpUtil;

/**
 * 共用一个异步请求客户端 (即 HttpUtil 的客户端)
 */
public class HttpHelper {

	private static HttpHelper instance;

	public static AsyncHttpClient getClient() {
		return HttpUtil.getClient();
	}

	public static synchronized HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * 带参数的 GET 请求
	 */
	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// The client is fetched from HttpUtil on each call rather than kept in a field.
		getClient().get(url, params, handler);
	}
}
