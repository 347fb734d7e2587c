/*
 * Shows recharge records, each a string-keyed map, as list rows with status, amount, order id and
 * date. setItems overrides the MapListAdapter method and stores the list that getCount, getItem
 * and getView read; a null list counts as zero rows. Row views are recycled, with their child
 * views cached in a holder stored as the view's tag.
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

public class RechargeRecordAdapter extends MapListAdapter {
	private Context context;
	private List<Map<String, Object>> items;

	public RechargeRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}

	/**
	 * Each map must contain STATUS, MONEY, ORDER_ID and KDATE with non-null values; each is shown
	 * through toString with no formatting.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null) {
			RechargeRecordViewHolder holder;
			// The layout is inflated and its children looked up only for a new view; a recycled
			// view gets its holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_xilistview_recharger_record, parent, false);
				holder = new RechargeRecordViewHolder();
				holder.status = (TextView) convertView.findViewById(R.id.tv_recharge_state);
				holder.amount = (TextView) convertView.findViewById(R.id.tv_recharge_ammout);
				holder.orderId = (TextView) convertView.findViewById(R.id.tv_order_num);
				holder.date = (TextView) convertView.findViewById(R.id.tv_recharge_date);
				convertView.setTag(holder);
			} else {
				holder = (RechargeRecordViewHolder) convertView.getTag();

			}
			holder.status.setText(items.get(position).get("STATUS").toString());
			holder.amount.setText(items.get(position).get("MONEY").toString());
			holder.orderId.setText(items.get(position).get("ORDER_ID").toString());
			holder.date.setText(items.get(position).get("KDATE").toString());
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
	 * The position doubles as the id, so ids are not stable across data changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class RechargeRecordViewHolder {
		private TextView status;
		private TextView amount;
		private TextView orderId;
		private TextView date;
	}
}
