/*
 * Sends one form POST built from a LoginRecomeBean and keeps the service_number the server answers
 * with in the static Service_number. The constructor fills paramsMap, encrypting uf_mob and the
 * route string with RsaCodeUtil. doInBackground only posts that map, and the reply is handled in
 * the callbacks, which log failure or success.
 */
package com.tordefen.activity.thread;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.logic.net.HttpUtil;
import com.tordefen.activity.util.RsaCodeUtil;

/**
 * 重新登录激活的线程
 */
public class LoginRecomeTask extends AsyncTask<Void, Integer, String> {
	
	private RequestParams paramsMap = new RequestParams();
	private LoginRecomeBean param;
	/**
	 * Static, so one value is shared by every task and every caller; it starts empty and holds the
	 * last non-null service_number received.
	 */
	public static String Service_number ="";
	
	public LoginRecomeTask(LoginRecomeBean param) {
		this.param = param;
		// If an encryption call throws, the exception is printed and every field after it is left
		// out of paramsMap, so the request still goes out without them.
		try {
			this.paramsMap.put("uf_mob", RsaCodeUtil.encryptByPublicKey(param.getUf_mob()));
			this.paramsMap.put("uf_from", param.getUf_from());
			this.paramsMap.put("ver_no", param.getVer_no());
			this.paramsMap.put("is_model", param.getIs_model());
			this.paramsMap.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/loginRecome"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		HttpUtil.post("http://app.example/welcomXtApp", paramsMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.e("login", "登录唤醒接口failure请求失败");
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject obj = JSON.parseObject(content);
						JSONObject data = obj.getJSONObject("data");
						// Service_number is replaced before the success flag is read, so it
						// changes whatever that flag says; an answer without one keeps the last.
						String service_number = data == null ? null : data.getString("service_number");
						if (service_number != null) {
							Service_number=service_number;
							Log.e("Service_number", Service_number); 
						}
						boolean success = obj.getBoolean("success");
						if(success){
							Log.e("login", "登录唤醒接口success请求完毕"); 
						}
					}

				});
		// No result is produced here; service_number reaches callers only through Service_number.
		return null;
	}

}
