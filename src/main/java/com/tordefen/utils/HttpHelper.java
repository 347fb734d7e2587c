package com.tordefen.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 共用一个异步请求客户端
 */
public class HttpHelper {

	private static AsyncHttpClient client;
	private static HttpHelper instance;

	public static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		}
		return client;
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
		getClient().get(url, params, handler);
	}
}
