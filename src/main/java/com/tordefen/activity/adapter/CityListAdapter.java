/*
 * Adapter that shows each string of the given list in the city_name text view of
 * R.layout.item_city_list; a null list counts as empty.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;

import java.util.List;

/**
 * 省份、城市、支行名称列表
 */
public class CityListAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public CityListAdapter(Context context, List<String> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never asks getItem or getView for a row
		// of it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout params from the XML are not
			// applied. No holder is kept, so the text view is looked up on every call.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_city_list, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(list.get(position));
		return convertView;
	}
}
