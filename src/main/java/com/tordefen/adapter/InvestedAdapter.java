package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.bean.Investment;

import java.util.List;

/**
 * 投资记录列表：项目名称，借款金额、年化利率与剩余期数
 */
public class InvestedAdapter extends BaseAdapter {
	private Context context;
	private List<Investment> items;

	public InvestedAdapter(Context context, List<Investment> items) {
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
		Investment item = items.get(position);
		holder.title.setText(item.getName());
		holder.detail.setText("借款金额 " + item.getBorrowAmount() + "元  年化 " + item.getRate() + "%  剩余 " + item.getSurplusRepayPeriod() + "/" + item.getTotalPeriod() + "期");
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
