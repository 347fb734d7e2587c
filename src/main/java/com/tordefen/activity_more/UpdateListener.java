/*
 * Turns an update-check result into a short toast on the fragment's activity, with one text when
 * hasUpdate is true and another otherwise.
 */
package com.tordefen.activity_more;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;

/**
 * 检查更新的结果提示
 */
class UpdateListener implements UmengUpdateListener {

	private MoreFragment fragment;

	UpdateListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateResult(boolean hasUpdate) {
		// getActivity is null once the fragment is detached, and a Toast needs a Context, so the
		// result is dropped then.
		if (fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity(), hasUpdate ? "发现新版本" : "当前已是最新版本",
				Toast.LENGTH_SHORT).show();
	}
}
