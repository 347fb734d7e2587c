/*
 * Thin wrappers over fastjson. getBean parses one object, while getBeans and listKeyMaps parse
 * arrays into lists and return an empty list instead of null.
 */
package com.tordefen.activity.logic.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fastjson 解析工具
 */
public class FastJsonTools {

	/**
	 * JSON 对象转 bean
	 */
	public static <T> T getBean(String jsonString, Class<T> cls) {
		// Returns whatever fastjson returns; unlike getBeans, there is no check for empty input
		// here.
		return JSON.parseObject(jsonString, cls);
	}

	/**
	 * JSON 数组转 bean 列表 (总是 ArrayList, 空串或 null 得空列表)
	 */
	public static <T> List<T> getBeans(String jsonString, Class<T> cls) {
		ArrayList<T> list = new ArrayList<T>();
		if (jsonString == null || jsonString.trim().length() == 0) {
			return list;
		}
		List<T> beans = JSON.parseArray(jsonString, cls);
		if (beans != null) {
			list.addAll(beans);
		}
		return list;
	}

	/**
	 * JSON 数组转 Map 列表
	 */
	public static List<Map<String, Object>> listKeyMaps(String jsonString) {
		// The anonymous TypeReference subclass keeps the full generic type at runtime, so fastjson
		// knows the target is a list of maps.
		List<Map<String, Object>> list = JSON.parseObject(jsonString,
				new TypeReference<List<Map<String, Object>>>() {
				});
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}
}
