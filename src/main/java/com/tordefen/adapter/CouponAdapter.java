/*
 * Lists rate-raising coupons in item_rate_coupon rows, each showing the rate as a percent, the
 * coupon label and its validity in months. Rows are recycled through a ViewHolder kept as the
 * view's tag, so findViewById runs only when a new row is inflated.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.bean.CouponBean;

import java.util.List;

/**
 * 加息券列表
 */
public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<CouponBean> coupons;

	public CouponAdapter(Context context, List<CouponBean> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when there is no view to recycle; recycled views already
		// carry their holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rate_coupon, parent, false);
			holder = new ViewHolder();
			holder.rate = (TextView) convertView.findViewById(R.id.coupon_rate);
			holder.label = (TextView) convertView.findViewById(R.id.coupon_label);
			holder.months = (TextView) convertView.findViewById(R.id.coupon_months);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponBean coupon = coupons.get(position);
		String rate;
		try {
			// The rate is stored as a decimal fraction, so Float.valueOf("0.01") * 100 gives 1.0
			// and the row shows "1.0%".
			rate = Float.valueOf(coupon.getRate()) * 100 + "%";
		} catch (Exception e) {
			rate = "";
		}
		holder.rate.setText(rate);
		holder.label.setText(coupon.getRateLabel());
		holder.months.setText("有效期" + coupon.getValidMonths() + "个月");
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView rate;
		TextView label;
		TextView months;
	}
}
