/*
 * Shows recharge history rows from a list of maps keyed STATUS, MONEY, ORDER_ID and KDATE. Each
 * value becomes text through string concatenation, so a missing key shows as "null". The holder
 * kept in each row's tag saves the child-view lookups on recycled rows.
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
import java.util.Map;

public class RechargeHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> list = null;

	public RechargeHistoryAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 缓存
		ViewHolder vh;
		if (convertView == null) {
			// 创建ViewHolder类缓存
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_history, null);
			vh.orderView = ((TextView) convertView.findViewById(R.id.order_view));
			vh.countView = ((TextView) convertView.findViewById(R.id.count_view));
			vh.dateView = ((TextView) convertView.findViewById(R.id.date_view));
			vh.statusView = ((TextView) convertView.findViewById(R.id.status_view));

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.statusView.setText(list.get(position).get("STATUS") + "");
		// The default color is set first, so a recycled row that showed a success does not stay
		// green. Only the exact status "充值成功" turns the text green.
		vh.statusView.setTextColor(mContext.getResources().getColor(R.color.common_text_color_first));
		if ("充值成功".equals(list.get(position).get("STATUS") + "")) {
			vh.statusView.setTextColor(mContext.getResources().getColor(R.color.common_green));
		}
		// Example: a MONEY of 100 shows "100元".
		vh.countView.setText(list.get(position).get("MONEY") + "元");
		vh.orderView.setText("订单号：" + list.get(position).get("ORDER_ID"));
		vh.dateView.setText(list.get(position).get("KDATE")+"");
		return convertView;
	}

	static class ViewHolder {
		public TextView orderView;
		public TextView countView;
		public TextView dateView;
		public TextView statusView;
	}
}
