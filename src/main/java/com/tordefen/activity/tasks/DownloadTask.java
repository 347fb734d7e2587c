/*
 * Downloads mUrl on a background thread into mLocalPath, creating any missing parent folders, and
 * then passes the file's Uri to the handler on the main thread. Any status other than 200, and any
 * exception, is logged and becomes a null result, which onPostExecute skips.
 */
package com.tordefen.activity.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地路径, 成功后把文件的 Uri 作为 msg.obj 发给 handler; 失败时不发消息
 */
public class DownloadTask extends AsyncTask<Void, Void, Uri> {

	private String mUrl;
	private String mLocalPath;
	private Handler mHandler;

	public DownloadTask(String url, String localPath, Handler handler) {
		mUrl = url;
		mLocalPath = localPath;
		mHandler = handler;
	}

	@Override
	protected Uri doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Only HTTP 200 counts; any other code ends the task with no message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("DownloadTask", "下载失败: " + conn.getResponseCode() + " " + mUrl);
				return null;
			}
			File file = new File(mLocalPath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			// FileOutputStream overwrites any existing file at that path.
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			// Reached only after the whole stream has been copied and both streams closed.
			return Uri.fromFile(file);
		} catch (Exception e) {
			Log.e("DownloadTask", "下载失败: " + mUrl, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Uri uri) {
		if (uri != null) {
			// Message.obtain takes a message from the pool; what stays 0 and the Uri goes in obj.
			Message msg = Message.obtain();
			msg.obj = uri;
			mHandler.sendMessage(msg);
		}
	}
}
