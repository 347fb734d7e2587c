// Stand-in for the Umeng update SDK (the project calls its one-letter names): a(listener) registers the listener, c(context) checks; with no update service here the answer is always "no new version".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	/** 设置检查更新的监听 */
	public static void a(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** 检查更新：没有更新服务，在主线程回调“没有新版本” */
	public static void c(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateResult(false);
			}
		});
	}
}
