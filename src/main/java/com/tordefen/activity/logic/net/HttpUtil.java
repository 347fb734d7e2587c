/*
 * Holds one shared AsyncHttpClient used by get and post. Its sendRequest gives each request a
 * fresh context whose parent is the shared context. After each request, its thread pool keeps the
 * worker thread waiting until the main thread has handled everything queued before a marker task,
 * or until 60 seconds pass.
 */
package com.tordefen.activity.logic.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求: 全局共用一个异步请求客户端
 */
public class HttpUtil {
	// 每个请求一个自己的上下文(共用的上下文作父级, 如 cookie): 共用时并发请求会读到另一个请求已释放的连接(请求失败)
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// Values missing from the new context are looked up in the shared parent, while values
			// the request sets stay in its own context.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// Timeout in milliseconds: 10 seconds.
		client.setTimeout(10000);
		// 回调对象在消息里只被弱引用, 主线程处理前可能已被回收(回调丢失); 请求线程等主线程处理完回调再结束, 期间一直引用它
		client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			public Future<?> submit(final Runnable request) {
				return super.submit(new Runnable() {
					@Override
					public void run() {
						request.run();
						// The main looper handles messages in the order they were posted, so this
						// marker runs only after any result messages the request posted before it.
						final CountDownLatch handled = new CountDownLatch(1);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								handled.countDown();
							}
						});
						try {
							// The 60-second cap ends the wait even if the main thread never
							// reaches the marker; an interrupt also ends it.
							handled.await(60, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
						}
					}
				});
			}
		});
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.get(url, params, res);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.post(url, params, res);
	}
}
