/*
 * List adapter that shows interest coupons as either usable or expired. setOutdate chooses grey
 * text and the unselectable background, and setData swaps in a new list, where a null list becomes
 * empty. getView fills each recycled row through its ViewHolder with the rate as a percentage and
 * the expiry date. Neither setter refreshes the list, so set outdate before the list is drawn, or
 * refresh it afterwards.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 加息券 (可用或已过期)
 */
public class InterestCouponAdapter extends BaseAdapter {

	private Context context;
	private List<JiaXiQuanModel> list = new ArrayList<JiaXiQuanModel>();
	// 已过期: 灰色显示
	private boolean outdate;

	public InterestCouponAdapter(Context context) {
		this.context = context;
	}

	public void setOutdate(boolean outdate) {
		this.outdate = outdate;
	}

	public void setData(List<JiaXiQuanModel> list) {
		this.list = list == null ? new ArrayList<JiaXiQuanModel>() : list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_jiaxiquan, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.jiaxinum = (TextView) convertView.findViewById(R.id.jiaxinum);
			holder.jiaxi = (TextView) convertView.findViewById(R.id.jiaxi);
			holder.baifenhao = (TextView) convertView.findViewById(R.id.textView6);
			holder.qixian = (TextView) convertView.findViewById(R.id.textView9);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rate is multiplied by 100. For example, "0.015" gives 1.5, shown as "1.5", and
		// "0.02" gives 2, where "0.##" drops the zeros to show "2". At most two decimals are kept,
		// and a null or non-numeric rate makes parseDouble throw.
		JiaXiQuanModel model = list.get(position);
		// INTEREST_RATE 为小数, 显示为百分数
		holder.jiaxinum.setText(new DecimalFormat("0.##").format(
				Double.parseDouble(model.getINTEREST_RATE()) * 100));
		holder.qixian.setText("有效期至：" + model.getEND_TIME());
		int textColor;
		// Both branches set the background and the color, so a recycled row never keeps the look
		// of its previous use.
		if (outdate) {
			holder.imageView.setBackgroundResource(R.drawable.hongbao_bukexuan);
			textColor = context.getResources().getColor(R.color.common_text_color_second);
		} else {
			holder.imageView.setBackgroundResource(R.drawable.hongbao_kexuan);
			textColor = context.getResources().getColor(R.color.product_text_blank);
		}
		holder.jiaxinum.setTextColor(textColor);
		holder.jiaxi.setTextColor(textColor);
		holder.baifenhao.setTextColor(textColor);
		// The expiry line keeps the same tertiary color in both states.
		holder.qixian.setTextColor(context.getResources().getColor(R.color.common_text_color_third));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView jiaxinum;
		TextView jiaxi;
		TextView baifenhao;
		TextView qixian;
	}
}
