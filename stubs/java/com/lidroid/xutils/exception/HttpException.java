// Replacement for xUtils 2: the failure handed to RequestCallBack.onFailure (HTTP status code, or 0 for an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	// HTTP 状态码，网络错误时为 0
	private int exceptionCode;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
