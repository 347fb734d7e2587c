/*
 * Adapter that renders ZhongBiaoBack records as rows of the itme_sanbiao_info layout: four amounts
 * passed through StringUtil.keepTwo, a date and a status label. The list and the context are fixed
 * at construction, and getCount and getItem read that list directly. getView reuses a recycled row
 * view through the viewHolder kept in its tag, then fills every field from the record at the given
 * position.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.ZhongBiaoBack;
import com.tordefen.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhongBiaoBackAdapter extends BaseAdapter {

	/**
	 * The empty starting list is replaced by whatever the constructor receives.
	 */
	List<ZhongBiaoBack> list = new ArrayList<ZhongBiaoBack>();
	Context context;

	public ZhongBiaoBackAdapter(List<ZhongBiaoBack> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New row views get their holder filled once, right after inflation. Reused ones take it
		// back from the tag.
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_sanbiao_info, null);
			holder.benjin = (TextView) convertView
					.findViewById(R.id.count_view);
			holder.lixi = (TextView) convertView.findViewById(R.id.interest);
			holder.jiangli = (TextView) convertView.findViewById(R.id.reward);
			holder.zhonge = (TextView) convertView.findViewById(R.id.order_view);
			holder.end_time = (TextView) convertView
					.findViewById(R.id.over_date);
			holder.type = (TextView) convertView
					.findViewById(R.id.repay_status);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// Holder fields map to layout ids as follows: benjin to count_view, lixi to interest,
		// jiangli to reward, zhonge to order_view, end_time to over_date and type to repay_status.
		ZhongBiaoBack modle = list.get(position);
		holder.benjin.setText(StringUtil.keepTwo(modle.getRECOVER_CAPITAL()));
		holder.lixi.setText(StringUtil.keepTwo(modle.getRECOVER_INTEREST()));
		holder.jiangli.setText(StringUtil.keepTwo(modle.getSECURITIES_RATE()));
		holder.zhonge.setText(StringUtil.keepTwo(modle.getRECOVER_ACCOUNT()));
		holder.end_time.setText(modle.getRECOVER_TIME());
		// The status S picks the label: "UNREPAY" gives a red label, "DONE" a green one. For any
		// other value neither branch runs, so this code sets neither the label text nor its color.
		if (modle.getS().equals("UNREPAY")) {
			holder.type.setText("还款中");
			holder.type.setTextColor(context.getResources().getColor(R.color.common_red));
		} else if (modle.getS().equals("DONE")) {
			holder.type.setText("已还款");
			holder.type.setTextColor(context.getResources().getColor(R.color.common_green));
		}
		return convertView;
	}

	/**
	 * Holds the six text views of one row. They are assigned only when the row view is first
	 * inflated.
	 */
	class viewHolder {
		TextView benjin, lixi, jiangli, zhonge, end_time, type;
	}

}
