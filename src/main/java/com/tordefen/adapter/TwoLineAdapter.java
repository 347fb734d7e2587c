/*
 * Base for lists whose rows use the platform's two-line layout. Subclasses give title() and
 * detail() text for an item, and getView writes those into text1 and text2. The list is the same
 * object passed to the constructor, so the count follows its current size.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行列表（simple_list_item_2）的通用适配器：子类只给出每项的标题与详情
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * The list the rows are read from, by position.
	 */
	private List<T> items;

	public TwoLineAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	/** 第一行 */
	protected abstract String title(T item);

	/** 第二行 */
	protected abstract String detail(T item);

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two TextViews cached only when there is no view to
		// recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.detail = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// title and detail run on every bind, so each call must return the full text; a recycled
		// row's old text is overwritten.
		T item = items.get(position);
		holder.title.setText(title(item));
		holder.detail.setText(detail(item));
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
