/*
 * Shows account money-log rows, each a string-keyed map, as list items with type, date, amount,
 * balance and remark. setItems overrides the MapListAdapter method and stores the list that
 * getCount, getItem and getView read; a null list gives zero rows. getView reuses recycled row
 * views through a holder kept in the view's tag.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.activity.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyAccountLogAdapter extends MapListAdapter {
	private Context context;
	private List<Map<String, Object>> items;
	private JSONObject json;
	private String label;

	public MyAccountLogAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}

	/**
	 * Each row map must hold TYPE, KDATE, MONEY, BALANCE and REMARK with non-null values, since
	 * toString is called on each. BALANCE is shown with a fixed unit suffix appended.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null) {
			MyAccountLogViewHolder holder;
			// Inflating against the parent with attachToRoot false applies the layout's own layout
			// parameters and leaves attaching the row to the list view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_xilistview_myaccount_moneylog, parent, false);
				holder = new MyAccountLogViewHolder();
				holder.status = (TextView) convertView.findViewById(R.id.tv_myaccount_log_status);
				holder.date = (TextView) convertView.findViewById(R.id.tv_myaccount_log_date);
				holder.money = (TextView) convertView.findViewById(R.id.tv_myaccount_log_money);
				holder.wait = (TextView) convertView.findViewById(R.id.tv_myaccount_log_wait);
				holder.tip = (TextView) convertView.findViewById(R.id.tv_myaccount_log_tip);
				convertView.setTag(holder);
			} else {
				holder = (MyAccountLogViewHolder) convertView.getTag();
			}
			holder.status.setText(items.get(position).get("TYPE").toString());
			holder.date.setText(items.get(position).get("KDATE").toString());
			holder.money.setText(items.get(position).get("MONEY").toString());
			holder.wait.setText(items.get(position).get("BALANCE").toString() + "元");
			holder.tip.setText(items.get(position).get("REMARK").toString());
		} else {
			convertView = null;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	/**
	 * Item ids are just positions, so they change whenever the list is replaced or reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class MyAccountLogViewHolder {
		private TextView status;
		private TextView date;
		private TextView money;
		private TextView wait;
		private TextView tip;
	}
}
