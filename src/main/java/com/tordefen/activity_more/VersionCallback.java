/*
 * Handles the version-check HTTP response for MoreFragment. On success it parses the body as JSON
 * and toasts the server's "msg" when "success" is true, otherwise a fixed up-to-date text; on
 * failure it toasts a network error.
 */
package com.tordefen.activity_more;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 版本检查的结果：有新版本时提示服务器的说明，否则提示已是最新
 */
class VersionCallback extends AsyncHttpResponseHandler {

	private MoreFragment fragment;

	VersionCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		// The response can arrive after the fragment is detached; with no Context there is nothing
		// to toast on.
		if (fragment.getActivity() == null) {
			return;
		}
		JSONObject obj = JSON.parseObject(content);
		// A null parse result and a false or absent "success" both fall back to the up-to-date
		// text.
		String text = obj != null && obj.getBooleanValue("success") ? obj.getString("msg") : "当前已是最新版本";
		Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
