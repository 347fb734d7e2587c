/*
 * List adapter for red packets. setData swaps in a new list, and a null list becomes empty.
 * getView fills a recycled row through its ViewHolder with the amount, the minimum amount to join
 * and the expiry date. setData does not notify, so the caller refreshes the list itself, for
 * example with notifyDataSetChanged.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.RedBagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class HongBaoAdapter extends BaseAdapter {

	private Context context;
	private List<RedBagModel> list = new ArrayList<RedBagModel>();

	public HongBaoAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RedBagModel> list) {
		this.list = list == null ? new ArrayList<RedBagModel>() : list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_hongbao, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.money = (TextView) convertView.findViewById(R.id.chose_hb_jine);
			holder.condition = (TextView) convertView.findViewById(R.id.chose_hb_tiaojian);
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
			// The holder is stored in the row's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedBagModel model = list.get(position);
		// Always the selectable background; CANUSE and ISCHOSE are not read here.
		holder.imageView.setBackgroundResource(R.drawable.hongbao_kexuan);
		// MONEY is shown as received. For the minimum amount below, MONEY "5" and CONFIG_VALUE
		// "0.25" give 20, shown as "加入20元可使用". The int cast truncates any fraction, and a null or
		// non-numeric value makes Double.valueOf throw.
		holder.money.setText(model.getMONEY());
		// 起用金额 = 红包金额 / 使用比例
		holder.condition.setText("加入"
				+ (int) (Double.valueOf(model.getMONEY()) / Double.valueOf(model.getCONFIG_VALUE())) + "元可使用");
		holder.endTime.setText("有效期至：" + model.getEND_TIME());
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView money;
		TextView condition;
		TextView endTime;
	}
}
