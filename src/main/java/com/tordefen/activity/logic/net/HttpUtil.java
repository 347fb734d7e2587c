package com.tordefen.activity.logic.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求: 全局共用一个异步请求客户端
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(10000);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.get(url, params, res);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.post(url, params, res);
	}
}
