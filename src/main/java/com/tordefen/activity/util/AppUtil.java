/*
 * Two static helpers. logout wipes the login state stored on the device. getFileFromServer streams
 * an installer from a URL onto external storage and updates a ProgressDialog as bytes arrive.
 */
package com.tordefen.activity.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tordefen.activity.App.MyApplication;
import com.tordefen.activity.logic.data.SharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用工具: 退出登录、下载新版本安装包
 */
public class AppUtil {

	/**
	 * 退出登录: 清空登录保存的用户数据 (含 is_login)、手势密码和缓存头像
	 */
	public static void logout() {
		Context context = MyApplication.getShareInstance();
		// Clears three separate stores in turn: SharedManager's data, the "LocusPassWordView"
		// preferences file, and the cached avatar file. ImageUtil.readUserIcon reads that same
		// avatar file, so after logout it falls back to the default icon.
		SharedManager.getInstance(context).clearData();
		SharedPreferences sp = context.getSharedPreferences("LocusPassWordView",
				Activity.MODE_PRIVATE);
		sp.edit().clear().commit();
		new File(context.getCacheDir(), "userIcon.png").delete();
	}

	/**
	 * 从服务器下载安装包到 SD 卡, 下载中更新进度条
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// Throws before any network traffic when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			throw new IOException("SD卡不可用");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(5000);
		// Any status other than 200 aborts with an IOException carrying that code, and no file is
		// created.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("下载失败: " + conn.getResponseCode());
		}
		// 获取到文件的大小
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		// Always writes to the same tordefen.apk at the storage root, replacing any earlier
		// download.
		File file = new File(Environment.getExternalStorageDirectory(),
				"tordefen.apk");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// Progress is counted in bytes to match the max taken from the content length; for
				// example, three full reads leave total at 3072.
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
		} finally {
			// Runs on success and on a read or write failure alike, closing the output file, the
			// input stream and the connection.
			fos.close();
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
