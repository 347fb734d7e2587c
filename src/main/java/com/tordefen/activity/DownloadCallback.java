/*
 * Receives the downloaded update file and starts the system installer only when the archive has
 * this app's package name and an identical signature set. Otherwise it falls through to onFailure.
 * onFailure shows a toast and sends ENTER, so the splash screen moves on instead of waiting.
 */
package com.tordefen.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.util.Arrays;

/**
 * 新版本下载结果：与当前应用包名、签名一致时安装，失败时提示并进入下一个页面
 */
class DownloadCallback extends AjaxCallBack<File> {

	private SplashActivity activity;

	DownloadCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(File file) {
		// A failed check goes through onFailure, so a rejected file ends the same way as a failed
		// download: toast, then ENTER.
		if (!matchesInstalledPackage(file)) {
			onFailure(null, "安装包校验失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// Finishing the splash screen here means no ENTER is sent on this path, so the app does
		// not go on to the next screen while installing.
		activity.finish();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		Toast.makeText(activity, "下载新版本失败", Toast.LENGTH_SHORT).show();
		activity.handler.sendEmptyMessage(UpdateHandler.ENTER);
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean matchesInstalledPackage(File file) {
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// Rejected when the archive cannot be parsed, carries no signatures or has a different
			// package name.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = manager.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures pairwise in order, so both sets must match
			// element by element and be the same length.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
