/*
 * Backs a product list from a LicaiProductModel list passed to the constructor. Each row shows the
 * product image, name, rate, extra interest, lock period and PRO_BUY_S value. A tap opens
 * LicaiInfoActivity with the product and a progress string from dynamicCircle. Rows are recycled
 * through a ViewHolder tag, so each bind rewrites the image visibility and all three lock-period
 * texts.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.tordefen.activity.R;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.product.LicaiInfoActivity;
import com.tordefen.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class HomeProductAdapter extends BaseAdapter {

	Context context;
	List<LicaiProductModel> list;

	public HomeProductAdapter(Context context, List<LicaiProductModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when the list is null.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;

		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_product, null);
			view.image = (SmartImageView) convertView
					.findViewById(R.id.manage_money_iv);
			view.name = (TextView) convertView
					.findViewById(R.id.home_product_name);
			view.lilv = (TextView) convertView
					.findViewById(R.id.home_product_lilv);
			view.jiaxi = (TextView) convertView
					.findViewById(R.id.home_product_jiaxi);
			view.qixian = (TextView) convertView
					.findViewById(R.id.home_product_suoding);
			view.qixian1 = (TextView) convertView
					.findViewById(R.id.home_product_suoding1);
			view.qixian2 = (TextView) convertView
					.findViewById(R.id.home_product_suoding2);
			view.qitoujine = (TextView) convertView
					.findViewById(R.id.home_product_qitou);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// Prefers IS_IMG_URL and falls back to IS_IMGBA_URL, treating an empty string or 0 as no
		// image. With neither, the view becomes INVISIBLE so the row keeps its layout space. Both
		// URL fields must be non-null.
		if ((!list.get(position).getIS_IMG_URL().equals(""))
				&& (!list.get(position).getIS_IMG_URL().equals("0"))) {
			view.image.setVisibility(View.VISIBLE);
			view.image.setScaleType(ImageView.ScaleType.FIT_XY);
			view.image.setImageUrl(list.get(position).getIS_IMG_URL());

		} else if ((!list.get(position).getIS_IMGBA_URL().equals(""))
				&& (!list.get(position).getIS_IMGBA_URL().equals("0"))) {
			view.image.setVisibility(View.VISIBLE);
			view.image.setScaleType(ImageView.ScaleType.FIT_XY);
			view.image.setImageUrl(list.get(position).getIS_IMGBA_URL());
		} else {
			view.image.setVisibility(View.INVISIBLE);
		}

		// Sets the three lock texts. An empty LOCK_DAYS, or the literal 随进随退, puts that phrase in
		// the middle view. Any other value, such as 30, shows as 30, 天, 锁定期.
		if (StringUtil.isEmpty(list.get(position).getLOCK_DAYS())) {
			view.qixian.setText("");
			view.qixian1.setText("随进随退");
			view.qixian2.setText("");
		} else if ("随进随退".equals(list.get(position).getLOCK_DAYS())) {
			view.qixian1.setText(list.get(position).getLOCK_DAYS());
			view.qixian.setText("");
			view.qixian2.setText("");
		} else {
			view.qixian.setText(list.get(position).getLOCK_DAYS());
			view.qixian1.setText("天");
			view.qixian2.setText("锁定期");
		}
		// The listener computes the progress string only when tapped, from the item currently at
		// this position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LicaiInfoActivity.class);
				intent.putExtra("licaiProduct", list.get(position));
				intent.putExtra("jindu",
						dynamicCircle(list.get(position).getPRO_RESIDUAL(),
								list.get(position).getPRO_TOTAL_MONEY()));
				context.startActivity(intent);
			}
		});
		view.name.setText(list.get(position).getPRO_NEPR());
		view.lilv.setText(list.get(position).getPRO_INTEREST_RATE());

		// ADD_INTEREST must parse as a number: 1.5 shows +1.5, while 0 or a negative value clears
		// the text.
		if (Double.parseDouble(list.get(position).getADD_INTEREST()) > 0) {
			view.jiaxi.setText("+" + list.get(position).getADD_INTEREST());
		} else {
			view.jiaxi.setText("");
		}
		view.qitoujine.setText(list.get(position).getPRO_BUY_S());
		return convertView;
	}

	/**
	 * 计算进度百分比
	 * 
	 * @param residual
	 *            剩余金额
	 * @param total
	 *            总金额
	 * @return 百分比
	 */
	private String dynamicCircle(String residual, String total) {
		// Computes the fraction (total - residual) / total in float; the multiply and divide by
		// 360 cancel out apart from rounding. For residual 250000 and total 1000000 this is 0.75,
		// giving 75.00% with a trailing space. The .00 pattern has no integer digit, so a result
		// below 1, such as 0.5, formats as .50.
		Float dResidual = Float.valueOf(residual);
		Float dTotal = Float.valueOf(total);
		Float dPercent = (dTotal - dResidual) / dTotal;
		Float dAngle = dPercent * 360;
		float f = dAngle / 360 * 100;
		Log.e("HomeProductAdapter", f + "");
		DecimalFormat df = new DecimalFormat(".00");
		String d = df.format(f);
		return d + "% ";
	}

	class ViewHolder {
		TextView name;
		SmartImageView image;
		TextView jiaxi;
		TextView qixian;
		TextView qixian1;
		TextView qixian2;
		TextView lilv;
		TextView qitoujine;
	}

	public void showLoginDialog() {
	}
}
