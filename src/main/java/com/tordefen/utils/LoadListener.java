package com.tordefen.utils;

import com.lidroid.xutils.exception.HttpException;

/**
 * PageDataLoader 加载一页的回调
 */
public interface LoadListener {

	/**
	 * 请求失败
	 */
	void onFailure(HttpException error, String msg);

	/**
	 * 加载完成，size 为这一页的条数
	 */
	void OnLoaded(int size);
}
