/*
 * Backs a selectable list of RedBagModel items, showing each item's amount, a spend threshold
 * derived from it, and its end time. Each row's background and text colours come from two flags.
 * getCANUSE decides between usable and greyed out, and for usable items getISCHOSE picks the
 * highlighted look. The list must stay non-null, because getCount and getItem use it without a
 * check.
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

public class ChoseHbAdapter extends BaseAdapter {

	Context context;
	List<RedBagModel> list = new ArrayList<RedBagModel>();

	public ChoseHbAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the list reference only; callers must call notifyDataSetChanged themselves and must
	 * not pass null.
	 */
	public void setData(List<RedBagModel> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_hongbao, null);
			viewholder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewholder.hb_jine = (TextView) convertView.findViewById(R.id.chose_hb_jine);
			// Hb_tiaojian and tiaojian are both found by chose_hb_tiaojian, so they refer to the
			// same TextView.
			viewholder.Hb_tiaojian = (TextView) convertView.findViewById(R.id.chose_hb_tiaojian);
			viewholder.yuan = (TextView) convertView.findViewById(R.id.textView2);
			viewholder.tiaojian = (TextView) convertView.findViewById(R.id.chose_hb_tiaojian);
			viewholder.end_time = (TextView) convertView.findViewById(R.id.end_time);

			convertView.setTag(viewholder);
		}else {
			viewholder = (viewHolder) convertView.getTag();
		}

		viewholder.hb_jine.setText(list.get(position).getMONEY());

		// The threshold is MONEY divided by CONFIG_VALUE, truncated toward zero by the int cast:
		// MONEY 10 and CONFIG_VALUE 0.3 give 33.33, shown as 33. A CONFIG_VALUE of 0 gives
		// Infinity, which the cast turns into Integer.MAX_VALUE. Non-numeric text throws
		// NumberFormatException.
		viewholder.tiaojian.setText("加入"
				+ (int) (Double.valueOf(list.get(position).getMONEY()) / Double.valueOf(list.get(position)
						.getCONFIG_VALUE())) + "元可使用");

		viewholder.end_time.setText("有效期至：" + list.get(position).getEND_TIME());

		// Every path below sets the background and all four text colours, so a recycled row never
		// keeps the previous item's look. An item that cannot be used is greyed out whatever its
		// ISCHOSE flag says.
		if (list.get(position).getCANUSE()) {
			viewholder.imageView.setBackgroundResource(R.drawable.hongbao_kexuan);
			viewholder.yuan.setTextColor(context.getResources().getColor(R.color.product_text_blank));
			viewholder.hb_jine.setTextColor(context.getResources().getColor(R.color.product_text_blank));
			viewholder.Hb_tiaojian.setTextColor(context.getResources().getColor(R.color.product_text_blank));
			viewholder.end_time.setTextColor(context.getResources().getColor(R.color.common_text_color_second));
			// Selected usable items switch the background and all text to red.
			if (list.get(position).getISCHOSE()) {
				viewholder.imageView.setBackgroundResource(R.drawable.hongbao_xuanzhong);
				viewholder.yuan.setTextColor(context.getResources().getColor(R.color.common_red));
				viewholder.hb_jine.setTextColor(context.getResources().getColor(R.color.common_red));
				viewholder.Hb_tiaojian.setTextColor(context.getResources().getColor(R.color.common_red));
				viewholder.end_time.setTextColor(context.getResources().getColor(R.color.common_red));
			} else if(!list.get(position).getISCHOSE()){
				viewholder.imageView.setBackgroundResource(R.drawable.hongbao_kexuan);
				viewholder.yuan.setTextColor(context.getResources().getColor(R.color.product_text_blank));
				viewholder.hb_jine.setTextColor(context.getResources().getColor(R.color.product_text_blank));
				viewholder.Hb_tiaojian.setTextColor(context.getResources().getColor(R.color.product_text_blank));
				viewholder.end_time.setTextColor(context.getResources().getColor(R.color.common_text_color_second));

			}
		} else {
			viewholder.imageView.setBackgroundResource(R.drawable.hongbao_bukexuan);
			viewholder.yuan.setTextColor(context.getResources().getColor(R.color.common_text_color_second));
			viewholder.hb_jine.setTextColor(context.getResources().getColor(R.color.common_text_color_second));
			viewholder.Hb_tiaojian.setTextColor(context.getResources().getColor(R.color.common_text_color_second));
			viewholder.end_time.setTextColor(context.getResources().getColor(R.color.common_text_color_third));

		}
		return convertView;
	}

	/**
	 * Non-static inner holder that caches the row's views in the convertView tag.
	 */
	class viewHolder {
		ImageView imageView;
		TextView hb_jine;
		TextView Hb_tiaojian;
		TextView yuan;
		TextView tiaojian;
		TextView end_time;
	}

}
