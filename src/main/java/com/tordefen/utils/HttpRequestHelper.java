/*
 * A lazily created singleton around the shared async client. get passes the loopj results on to an
 * HttpResponseHandler as status and body. post moves the URL's query string into decoded form
 * params and sends the rest as the target. A successful POST body reaches PostCallback as UTF-8
 * text.
 */
package com.tordefen.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网络请求：按完整地址发 GET 请求，结果交给 HttpResponseHandler（在主线程回调）
 */
public class HttpRequestHelper {

	private static HttpRequestHelper instance;

	private AsyncHttpClient client;

	private HttpRequestHelper() {
		// The client is captured once, when the singleton is first built.
		client = HttpHelper.getClient();
	}

	public static synchronized HttpRequestHelper getInstance() {
		if (instance == null) {
			instance = new HttpRequestHelper();
		}
		return instance;
	}

	/**
	 * GET 请求
	 * 
	 * @param url
	 *            带参数的完整地址
	 * @param handler
	 *            回调
	 */
	public void get(String url, final HttpResponseHandler handler) {
		// Status, body and error are passed on unchanged; headers are dropped.
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handler.onSuccess(statusCode, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.onFailure(statusCode, responseBody, error);
			}
		});
	}

	/**
	 * 同 get(url, handler)
	 */
	public void request(String url, HttpResponseHandler handler) {
		get(url, handler);
	}

	/**
	 * POST 请求：地址中的查询串作为表单提交，成功时把返回的文本交给回调；失败时只打印异常
	 */
	public void post(String url, final PostCallback callback) {
		String target = url;
		RequestParams params = new RequestParams();
		int q = url.indexOf('?');
		if (q >= 0) {
			target = url.substring(0, q);
			for (String pair : url.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without "=" or with an empty key, such as "flag" or "=v", are skipped;
				// "k=" sends k with an empty value.
				if (eq > 0) {
					params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		client.post(target, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 whatever charset the server declares.
					callback.handlePostRequest(new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only the error is printed; the callback is never called for a failed POST.
				if (error != null) {
					error.printStackTrace();
				}
			}
		});
	}

	/**
	 * URL-decodes a key or value as UTF-8 and returns the raw text if that charset is not
	 * supported.
	 */
	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * POST 请求的回调
	 */
	public interface PostCallback {
		void handlePostRequest(String responseJson);
	}
}
