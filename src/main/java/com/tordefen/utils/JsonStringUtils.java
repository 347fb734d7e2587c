/*
 * Copies each top-level key and value of a JSON object text into a new HashMap; each value is the
 * org.json object that get returns for that key.
 */
package com.tordefen.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文本转 Map
 */
public class JsonStringUtils {

	/**
	 * JSON 对象文本的第一层转成 Map（嵌套的对象、数组保留为 JSONObject / JSONArray）；解析失败返回空 Map
	 */
	public static Map<String, Object> getJsonObjectToMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A JSON null is stored as JSONObject.NULL, not as Java null, so callers have to
				// compare against that sentinel.
				map.put(key, object.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
