// Stand-in for the LianLian pay SDK: there is no payment service here, so pay() never pays; it answers "cancelled" (ret_code 1006, not 0000) to the handler.
package com.yintong.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class MobileSecurePayer {

	private static final String TAG = "MobileSecurePayer";
	// 支付取消
	public static final String RET_CODE_CANCEL = "1006";

	/**
	 * 发起支付：结果以 msg.what = what、msg.obj = 结果 JSON 字符串发给 handler。
	 * 返回 true 表示已受理（结果另行回调）。
	 */
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		Log.i(TAG, "pay (stand-in, no payment service): " + content);
		JSONObject result = new JSONObject();
		try {
			result.put("ret_code", RET_CODE_CANCEL);
			result.put("ret_msg", "未支付：没有可用的支付服务");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(what, result.toString()).sendToTarget();
		return true;
	}
}
