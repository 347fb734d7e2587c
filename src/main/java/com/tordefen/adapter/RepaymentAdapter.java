/*
 * Shows a repayment schedule in the platform's two-line rows. Each first line starts with one
 * project name given at construction and adds the period and date; the second line lists
 * principal, interest, extra interest and total. Views are recycled through a ViewHolder kept in
 * the row's tag.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.bean.Repayment;

import java.util.List;

/**
 * 还款计划列表：第几期与日期，本金、利息、加息与合计
 */
public class RepaymentAdapter extends BaseAdapter {
	private Context context;
	private List<Repayment> items;
	/**
	 * Prefix shared by every row title; it is set once in the constructor.
	 */
	private String name;

	public RepaymentAdapter(Context context, List<Repayment> items, String name) {
		this.context = context;
		this.items = items;
		this.name = name;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder lookups run only when a new row is inflated; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.detail = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Repayment item = items.get(position);
		// With name "A", period 2 of 6 and a date, the title reads "A  第2/6期  " followed by the
		// date.
		holder.title.setText(name + "  第" + item.getPeriod() + "/" + item.getPeriodTotal() + "期  " + item.getDate());
		// All four amounts are strings and are printed as stored; nothing here checks that the
		// total equals the sum of the parts.
		holder.detail.setText("本金 " + item.getPrincipal() + "元  利息 " + item.getInterest() + "元  加息 " + item.getInterestExcess() + "元  合计 " + item.getAmount() + "元");
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
