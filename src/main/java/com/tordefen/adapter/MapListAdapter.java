package com.tordefen.adapter;

import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 以 Map 为一行数据的列表适配器。子类覆盖 setRecords 或 setItems 其中一个；
 * 调用方统一用 setRecords，它会转到 setItems。
 */
public abstract class MapListAdapter extends BaseAdapter {

	/**
	 * 设置列表数据
	 */
	public void setRecords(List<Map<String, Object>> records) {
		setItems(records);
	}

	/**
	 * 设置列表数据（同 setRecords）
	 */
	public void setItems(List<Map<String, Object>> items) {
	}
}
