// Stand-in for the LianLian pay SDK helpers: JSON to and from the order/result strings (fastjson for beans, org.json for results).
package com.yintong.pay.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class BaseHelper {

	private BaseHelper() {
	}

	/** 把订单对象（bean、Map 或 JSONObject）转成 JSON 字符串 */
	public static String toJSONString(Object obj) {
		if (obj == null) {
			return "{}";
		}
		if (obj instanceof JSONObject) {
			return obj.toString();
		}
		if (obj instanceof Map) {
			return new JSONObject((Map<?, ?>) obj).toString();
		}
		return JSON.toJSONString(obj);
	}

	/** 把结果字符串转成 JSONObject，无法解析时返回空对象 */
	public static JSONObject string2JSON(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				// 忽略，返回空对象
			}
		}
		return new JSONObject();
	}
}
