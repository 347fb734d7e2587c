/*
 * Base activity that registers itself with the application when that is an XDGApplication and
 * removes itself again on destroy. It also gives subclasses a loading dialog that is created on
 * first use, a handler for failed network requests and a lookup of the version name. onHttpFailed
 * pairs with showProgressDialog: it hides the dialog before showing the toast.
 */
package com.tordefen.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.tordefen.activity.ui.base.CustomProgressDialog;

/**
 * 页面基类：加载对话框、网络失败提示、版本号
 */
public class BaseActivity extends Activity {

	/** 去理财列表的广播 */
	public static final String ACTION_INTERESTVIEW = "com.tordefen.activity.ACTION_INTERESTVIEW";
	/** 去散标列表的广播 */
	public static final String ACTION_SAN_BIAO = "com.tordefen.activity.ACTION_SAN_BIAO";

	/**
	 * Null until the first showProgressDialog call, then reused for the rest of the activity's
	 * life.
	 */
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getApplication() instanceof XDGApplication) {
			((XDGApplication) getApplication()).addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing dialog window from outliving its
		// activity.
		dismissProgressDialog();
		if (getApplication() instanceof XDGApplication) {
			((XDGApplication) getApplication()).removeActivity(this);
		}
		super.onDestroy();
	}

	/**
	 * 显示加载对话框
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		// Guarded so that repeated calls while a request is loading do not show the dialog twice.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 网络请求失败：关闭加载对话框并提示
	 */
	public void onHttpFailed(Throwable error) {
		dismissProgressDialog();
		Toast.makeText(this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取当前应用程序的版本号
	 */
	public String getVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string instead of null when the package lookup fails, so callers
			// never receive null.
			return "";
		}
	}
}
