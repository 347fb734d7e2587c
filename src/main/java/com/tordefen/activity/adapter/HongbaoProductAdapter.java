/*
 * Feeds a list of activity finance products into a list view, one row per product, and reuses rows
 * through a holder kept in each view's tag. getView fills each row from the model: name, rate,
 * extra interest, minimum amount, lock period and sold percentage. A tap on a row opens
 * LicaiInfoActivity with the product and its progress text. The list is kept by reference, so
 * changes the caller makes to it show up on the next getView.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.product.LicaiInfoActivity;
import com.tordefen.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 活动理财
 */
public class HongbaoProductAdapter extends BaseAdapter {
	Context context;
	List<LicaiProductModel> list;

	public HongbaoProductAdapter(Context context, List<LicaiProductModel> list) {
		this.context = context;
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
		viewHolder view;
		// Only new rows look up their child views, and a recycled row gets its old holder back
		// from the tag. Every field below is therefore set on every call, or the row would keep
		// the previous product's data.
		if (convertView == null) {
			// 创建ViewHolder类缓存
			view = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao_product, null);
			view.name = (TextView) convertView.findViewById(R.id.licai_product_name);
			view.lilv = (TextView) convertView.findViewById(R.id.licai_product_lilv);
			view.jiaxi = (TextView) convertView.findViewById(R.id.licai_product_jiaxi);
			view.qixian = (TextView) convertView.findViewById(R.id.licai_product_qixian);
			view.qixian1 = (TextView) convertView.findViewById(R.id.licai_product_qixian1);
			view.qitoujine = (TextView) convertView.findViewById(R.id.licai_product_qitoujine);
			view.jindu = (TextView) convertView.findViewById(R.id.licai_product_jindu);
			convertView.setTag(view);
		} else {
			view = (viewHolder) convertView.getTag();
		}
		view.name.setText(list.get(position).getPRO_NEPR());

		view.lilv.setText(list.get(position).getPRO_INTEREST_RATE());

		// ADD_INTEREST must parse as a number, or parseDouble throws. "1.5" shows "+1.5", and "0"
		// or a negative value clears the text.
		if (Double.parseDouble(list.get(position).getADD_INTEREST()) > 0) {
			view.jiaxi.setText("+" + list.get(position).getADD_INTEREST());
		} else {
			view.jiaxi.setText("");
		}

		view.qitoujine.setText(list.get(position).getPRO_BUY_S());

		// A blank or "随进随退" lock period shows that label alone in qixian1, while "30" shows "30"
		// followed by "天".
		if (StringUtil.isEmpty(list.get(position).getLOCK_DAYS())) {
			view.qixian.setText("");
			view.qixian1.setText("随进随退");
		} else if ("随进随退".equals(list.get(position).getLOCK_DAYS())) {
			view.qixian1.setText(list.get(position).getLOCK_DAYS());
			view.qixian.setText("");
		} else {
			view.qixian.setText(list.get(position).getLOCK_DAYS());
			view.qixian1.setText("天");
		}
		// Both values go through Float.valueOf in dynamicCircle, so a null or non-numeric field
		// throws during layout.
		view.jindu.setText(dynamicCircle(list.get(position).getPRO_RESIDUAL(), list.get(position).getPRO_TOTAL_MONEY()));

		((TextView) convertView.findViewById(R.id.textView)).setText("已加入");
		((LinearLayout) convertView.findViewById(R.id.huise_ceng)).setVisibility(View.GONE);

		// The listener is replaced on each bind, so a recycled row opens the product now at its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LicaiInfoActivity.class);
				intent.putExtra("licaiProduct", list.get(position));
				// This extra comes from StringUtil.dynamicCircle, not from the private method used
				// for the row text.
				intent.putExtra("jindu", StringUtil.dynamicCircle(list.get(position).getPRO_RESIDUAL(), list.get(position).getPRO_TOTAL_MONEY()));
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	/**
	 * Sold share of the total, from residual and total. Example: residual "250" and total "1000"
	 * give 0.75, then 270, then 75.0, shown as "75.00% ". The ".00" pattern drops the leading zero
	 * below 1, so 0.5 shows ".50% ".
	 */
	private String dynamicCircle(String residual, String total) {
		Float residualNum = Float.valueOf(residual);
		Float totalNum = Float.valueOf(total);
		Float soldShare = (totalNum - residualNum) / totalNum;
		// The 360 cancels in the next line, so percent is soldShare * 100 up to float rounding. A
		// zero total throws nothing, because float division yields NaN or an infinity.
		Float angle = soldShare * 360;
		float percent = (angle / 360) * 100;
		Log.e("shen",  +percent + "");
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		String p = decimalFormat.format(percent);
		return p + "% ";
	}

	class viewHolder {
		TextView name;// 理财产品名称
		TextView lilv;// 年化收益率
		TextView jiaxi; // 加息
		TextView qixian;// 期限
		TextView qixian1;// 天
		TextView qitoujine;// 起投金额
		TextView jindu;// 进度
	}
}
