package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.bean.BorrowInfo;

import java.util.List;

/**
 * 还款中的出借列表：项目名称，出借金额、项目金额与到期日
 */
public class BorrowListAdapter extends BaseAdapter {
	private Context context;
	private List<BorrowInfo> items;

	public BorrowListAdapter(Context context, List<BorrowInfo> items) {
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
		BorrowInfo item = items.get(position);
		holder.title.setText(item.getSub_name());
		holder.detail.setText("出借金额 " + item.getBid_amt() + "元  项目金额 " + item.getBid_money() + "元  到期 " + item.getBid_end_date());
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
