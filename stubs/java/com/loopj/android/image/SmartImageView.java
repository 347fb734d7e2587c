// Replacement for smart-image-view: an ImageView whose setImageUrl downloads the image on a worker thread and shows it on the main thread.
package com.loopj.android.image;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

	private static final String TAG = "SmartImageView";
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SmartImageView");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	// 内存缓存，列表滚动时不再重复下载
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(20);

	// 最近一次请求的地址，列表项复用时丢弃过期的结果
	private String currentUrl;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 加载网络图片 */
	public void setImageUrl(final String url) {
		currentUrl = url;
		if (url == null || url.length() == 0) {
			return;
		}
		// Only this in-memory cache of 20 bitmaps is checked before downloading;
		// smart-image-view's WebImage also keeps downloaded images in a disk cache, so a restarted
		// app downloads them again here.
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(currentUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
