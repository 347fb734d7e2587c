/*
 * Callback for a network request: it gets the status code and the raw body bytes, and on failure
 * the error as well.
 */
package com.tordefen.utils;

/**
 * 网络请求的回调：成功时拿到返回的字节，失败时拿到异常
 */
public interface HttpResponseHandler {

	void onSuccess(int statusCode, byte[] data);

	void onFailure(int statusCode, byte[] data, Throwable error);
}
