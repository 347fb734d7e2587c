/*
 * Loads list rows page by page with GET requests on the shared HttpUtils and writes them into a
 * caller-owned list that the adapter also displays. start stores the OnLoadListener and calls
 * refresh. refresh and load(LoadListener) fetch from the first-page offset, while load() fetches
 * from that offset plus the number of rows already held. loadPage builds the URL, parse turns the
 * reply into rows, and the success callback replaces or appends them, notifies the adapter, then
 * calls the per-call LoadListener and then the OnLoadListener.
 */
package com.tordefen.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tordefen.adapter.MapListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页加载列表数据：在地址后加 beginIndex、endIndex 请求一页，
 * 从返回 JSON 的 jsonKey 数组中按 keys 取出每行的值放进 list，再交给 adapter 显示
 */
public class PageDataLoader {

	/**
	 * pageIndex * pageSize is the first-page offset; a reply for exactly that offset replaces the
	 * list instead of appending to it.
	 */
	private int pageIndex; // 第一页的页码
	private int pageSize; // 每页条数
	/**
	 * Caps the width of every requested range, whatever size the caller asks for.
	 */
	private int pageLimit; // 一次最多请求的条数
	private String url;
	private Context context;
	private MapListAdapter adapter;
	private List<Map<String, Object>> list;
	private String[] keys;
	private String jsonKey;
	private HttpUtils httpUtils;
	private OnLoadListener onLoadListener;

	public PageDataLoader(int pageIndex, int pageSize, int pageLimit, String url,
			Context context, MapListAdapter adapter, List<Map<String, Object>> list,
			String[] keys, String jsonKey) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.pageLimit = pageLimit;
		this.url = url;
		this.context = context;
		this.adapter = adapter;
		this.list = list;
		this.keys = keys;
		this.jsonKey = jsonKey;
		this.httpUtils = HttpUtilsFactory.getHttpUtils();
		// The list is handed to the adapter once, here; every later load changes this same list in
		// place and then calls notifyDataSetChanged.
		adapter.setRecords(list);
	}

	/**
	 * 开始加载第一页，每页加载完都回调 listener
	 */
	public void start(OnLoadListener listener) {
		this.onLoadListener = listener;
		refresh();
	}

	/**
	 * 重新加载第一页
	 */
	public void refresh() {
		if (onLoadListener != null) {
			onLoadListener.beforeRefresh();
		}
		// Only refresh calls beforeRefresh; load(LoadListener) starts at the same offset without
		// calling it.
		loadPage(pageIndex * pageSize, pageSize, null);
	}

	/**
	 * 接着已有的数据加载下一页
	 */
	public void load() {
		// Example: pageIndex 0, pageSize 10 and 10 rows held give begin 10 and endIndex 20. With
		// an empty list, begin equals the first-page offset, so that reply replaces the list
		// rather than appending.
		loadPage(pageIndex * pageSize + list.size(), pageSize, null);
	}

	/**
	 * 加载第一页
	 */
	public void load(LoadListener listener) {
		loadPage(pageIndex * pageSize, pageSize, listener);
	}

	/**
	 * 加载从 begin 开始的 size 条；从第一页开始时替换已有数据，否则追加
	 */
	public void loadPage(final int begin, int size, final LoadListener listener) {
		// The separator is '?' or '&' depending on whether url already has a query. Example: with
		// pageSize 30 and pageLimit 20, begin 0 gives beginIndex=0&endIndex=20.
		String pageUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + "beginIndex=" + begin
				+ "&endIndex=" + (begin + Math.min(size, pageLimit));
		httpUtils.send(HttpRequest.HttpMethod.GET, pageUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<Map<String, Object>> page = parse(responseInfo.result);
				// Only a reply whose begin is the first-page offset clears the list; rows from any
				// other offset are appended after the held ones.
				if (begin == pageIndex * pageSize) {
					list.clear();
				}
				list.addAll(page);
				adapter.notifyDataSetChanged();
				if (listener != null) {
					// page.size() is 0 when the reply has no array under jsonKey or its text did
					// not parse.
					listener.OnLoaded(page.size());
				}
				if (onLoadListener != null) {
					onLoadListener.afterLoadComplete(page);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (listener != null) {
					listener.onFailure(error, msg);
				}
				if (onLoadListener != null) {
					// A null list tells the OnLoadListener that the request failed; the rows
					// already held stay as they were.
					onLoadListener.afterLoadComplete(null);
				}
			}
		});
	}

	private List<Map<String, Object>> parse(String json) {
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		try {
			// If jsonKey is missing or is not an array, no rows are produced. Every row holds
			// exactly the configured keys, with "" for any key the item lacks.
			JSONArray array = new JSONObject(json).optJSONArray(jsonKey);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, Object> row = new HashMap<String, Object>();
				for (String key : keys) {
					row.put(key, item.optString(key));
				}
				page.add(row);
			}
		} catch (Exception e) {
			// After a parse error, including an element that is not an object, the method returns
			// the rows built before that element.
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * 加载过程的回调
	 */
	public interface OnLoadListener {
		void beforeRefresh();

		void afterLoadComplete(List<Map<String, Object>> data);
	}
}
