// Replacement for afinal: FinalHttp.download saves a URL to a file on a worker thread, with progress callbacks on the main thread.
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	private static final int TIMEOUT = 15 * 1000;
	// 进度回调的最小间隔（毫秒）
	private static final long PROGRESS_INTERVAL = 200;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 下载 url 到 target 文件 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		// The download cannot be stopped here because this method returns nothing, whereas
		// afinal's download returns an HttpHandler whose stop() ends it.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					save(url, file, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final IOException e) {
					file.delete();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.toString());
						}
					});
				}
			}
		}, "FinalHttp-download");
		thread.setDaemon(true);
		thread.start();
	}

	private void save(String url, File file, AjaxCallBack<File> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			long count = conn.getContentLength();
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (now - last >= PROGRESS_INTERVAL) {
						last = now;
						postLoading(callBack, count, current);
					}
				}
				postLoading(callBack, count, current);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}
}
