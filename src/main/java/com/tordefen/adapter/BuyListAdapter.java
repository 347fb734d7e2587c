package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.bean.BuyItem;

import java.util.List;

/**
 * 购买记录列表：产品名称，投资金额与加入时间
 */
public class BuyListAdapter extends BaseAdapter {
	private Context context;
	private List<BuyItem> items;

	public BuyListAdapter(Context context, List<BuyItem> items) {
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
		BuyItem item = items.get(position);
		holder.title.setText(item.getProName());
		holder.detail.setText("投资金额 " + item.getBuyAmt() + "元  加入时间 " + item.getBuySdate());
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView detail;
	}
}
