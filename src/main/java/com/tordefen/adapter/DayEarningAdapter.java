package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.bean.DayEarning;

import java.util.List;

/**
 * 每日收益列表：日期，收益
 */
public class DayEarningAdapter extends BaseAdapter {
	private Context context;
	private List<DayEarning> items;

	public DayEarningAdapter(Context context, List<DayEarning> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.detail = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DayEarning item = items.get(position);
		holder.title.setText(item.getDate());
		holder.detail.setText(item.getAmount() + "元");
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
