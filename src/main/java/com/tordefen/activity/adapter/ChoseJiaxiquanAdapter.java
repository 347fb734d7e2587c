/*
 * Backs a list of JiaXiQuanModel items, showing each item's interest rate as a percentage and its
 * end time. Items whose ISCHOSE flag is set get a red highlighted look. Rows are recycled through
 * a ViewHolder tag. The list must be non-null, because getCount and getItem use it directly.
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
import com.tordefen.activity.model.JiaXiQuanModel;

import java.util.ArrayList;
import java.util.List;

public class ChoseJiaxiquanAdapter extends BaseAdapter {

	Context context;
	List<JiaXiQuanModel> list = new ArrayList<JiaXiQuanModel>();

	public ChoseJiaxiquanAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged and must not
	 * pass null.
	 */
	public void setData(List<JiaXiQuanModel> list) {
		this.list = list;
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
		viewHolder viewholder;
		if (convertView == null) {
			viewholder = new viewHolder();
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_chose_jiaxiquan, null);
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			viewholder.jiaxinum = (TextView) convertView
					.findViewById(R.id.jiaxinum);
			viewholder.jiaxi = (TextView) convertView.findViewById(R.id.jiaxi);
			viewholder.baifenhao = (TextView) convertView
					.findViewById(R.id.textView6);
			viewholder.qixian = (TextView) convertView
					.findViewById(R.id.textView9);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewHolder) convertView.getTag();
		}

		// The rate string is parsed, multiplied by 100 and printed in Java's double form, so 0.25
		// becomes 25.0 with a trailing .0. Non-numeric text throws NumberFormatException.
		viewholder.jiaxinum.setText("" + Double.parseDouble(list.get(position).getINTEREST_RATE()) * 100);
		viewholder.qixian.setText("有效期至：" + list.get(position).getEND_TIME());
		// Both branches set the background and the same four text colours, so a recycled row takes
		// on its own item's selection look.
		if (list.get(position).ISCHOSE()) {
			viewholder.imageView
					.setBackgroundResource(R.drawable.hongbao_xuanzhong);
			viewholder.jiaxi.setTextColor(context.getResources().getColor(
					R.color.common_red));
			viewholder.jiaxinum.setTextColor(context.getResources().getColor(
					R.color.common_red));
			viewholder.baifenhao.setTextColor(context.getResources().getColor(
					R.color.common_red));
			viewholder.qixian.setTextColor(context.getResources().getColor(
					R.color.common_red));
		} else if (!list.get(position).ISCHOSE()) {
			viewholder.imageView
					.setBackgroundResource(R.drawable.hongbao_kexuan);
			viewholder.jiaxi
					.setTextColor(context.getResources().getColor
							(R.color.product_text_blank));
			viewholder.jiaxinum
					.setTextColor(context.getResources().getColor
							(R.color.product_text_blank));
			viewholder.baifenhao
					.setTextColor(context.getResources().getColor
							(R.color.product_text_blank));
			// Unselected rows show the date in the third text colour, while the other texts use
			// product_text_blank.
			viewholder.qixian
					.setTextColor(context.getResources().getColor
							(R.color.common_text_color_third));
		}
		return convertView;
	}

	class viewHolder {
		ImageView imageView;
		TextView jiaxinum;
		TextView jiaxi;
		TextView qixian;
		TextView baifenhao;
	}

}
