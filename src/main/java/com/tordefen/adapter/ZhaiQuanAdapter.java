/*
 * Lists the repayment periods of one creditor's right in item_creditor_repay rows, with a row
 * number, date, amount and a status. The status is colored by state. Views are recycled through a
 * ViewHolder kept in the row's tag.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.bean.ZhaiQuanBean;

import java.util.List;

/**
 * 债权还款列表：期数、日期、金额、是否已还款
 */
public class ZhaiQuanAdapter extends BaseAdapter {
	private Context context;
	private List<ZhaiQuanBean> items;

	public ZhaiQuanAdapter(Context context, List<ZhaiQuanBean> items) {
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
			// Inflation and the four view lookups happen only for a new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_creditor_repay, parent, false);
			holder = new ViewHolder();
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhaiQuanBean item = items.get(position);
		// The number comes from the position, not the data: the first row shows "1".
		holder.num.setText(String.valueOf(position + 1));
		holder.date.setText(item.getDate());
		// The amount string is shown exactly as stored.
		holder.count.setText(item.getAmount());
		// 已还款的用红色
		if ("1".equals(item.getStatus())) {
			// Only the exact status "1" counts as repaid.
			holder.status.setTextColor(context.getResources().getColor(R.color.common_red));
			holder.status.setText("已还款");
		} else {
			// Any other status, null included, lands here. Both branches set color and text
			// because a recycled row may still carry the red of a repaid item.
			holder.status.setTextColor(context.getResources().getColor(R.color.common_text_color_first));
			holder.status.setText("未还款");
		}
		return convertView;
	}

	/**
	 * Inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		private TextView num;
		private TextView date;
		private TextView count;
		private TextView status;
	}
}
