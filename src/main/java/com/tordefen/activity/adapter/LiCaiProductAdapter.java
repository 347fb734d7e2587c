/*
 * Lists featured finance products, one reusable row per product, and handles two kinds of tap per
 * row. For a product with residual above zero, the join button opens LicaiJoinActivity when
 * islogin is 1 and otherwise calls showLoginDialog. A tap on the row itself opens
 * LicaiInfoActivity with the product and its sold percentage. getView switches a row between the
 * open look and the sold-out look based on the residual amount, and picks the row image from two
 * URL fields.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.tordefen.activity.R;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.ui.product.LicaiInfoActivity;
import com.tordefen.activity.ui.product.LicaiJoinActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 精品理财
 */
public class LiCaiProductAdapter extends BaseAdapter {
	/**
	 * Holds the dialog built by the latest showLoginDialog call and is replaced on each call.
	 */
	CustomDialog dialog;
	Context context;
	List<LicaiProductModel> list;
	/**
	 * Set only by the constructor here, and only the value 1 counts as logged in.
	 */
	int islogin;

	public LiCaiProductAdapter(Context context, List<LicaiProductModel> list, int islogin) {
		this.context = context;
		this.list = list;
		this.islogin = islogin;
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
		if (convertView == null) {
			// 创建ViewHolder类缓存
			view = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_licai, null);

			view.join = (Button) convertView.findViewById(R.id.join);
			view.image = (SmartImageView) convertView.findViewById(R.id.manage_money_iv);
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
		// The listener is set on every bind, outside the creation branch, so a recycled button
		// acts on the product at the current position. Residual is parsed again when tapped, and
		// at zero or less the tap does nothing.
		view.join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Double.parseDouble(list.get(position).getPRO_RESIDUAL()) <= 0) {

				} else {
					if (islogin == 1) {
						Intent intent = new Intent(context, LicaiJoinActivity.class);
						intent.putExtra("licaiProduct", list.get(position));
						context.startActivity(intent);
					} else {
						showLoginDialog();
					}
				}
			}
		});
		view.name.setText(list.get(position).getPRO_NAME());

		view.lilv.setText(list.get(position).getPRO_INTEREST_RATE());

		if (Double.parseDouble(list.get(position).getADD_INTEREST()) > 0) {
			view.jiaxi.setText("+" + list.get(position).getADD_INTEREST());
		} else {
			view.jiaxi.setText("");
		}

		view.qitoujine.setText(list.get(position).getPRO_BUY_S());

		// IS_IMG_URL is tried first, then IS_IMGBA_URL, and each is skipped when it is empty or
		// "0". With neither, the view is made INVISIBLE, so the row keeps its space. A null URL
		// field throws on equals.
		if (!(list.get(position).getIS_IMG_URL().equals("")) && !(list.get(position).getIS_IMG_URL().equals("0"))) {
			view.image.setVisibility(View.VISIBLE);
			view.image.setScaleType(ImageView.ScaleType.FIT_XY);
			view.image.setImageUrl(list.get(position).getIS_IMG_URL());
		} else if (!(list.get(position).getIS_IMGBA_URL().equals("")) && !(list.get(position).getIS_IMGBA_URL().equals("0"))) {
			view.image.setVisibility(View.VISIBLE);
			view.image.setScaleType(ImageView.ScaleType.FIT_XY);
			view.image.setImageUrl(list.get(position).getIS_IMGBA_URL());
		} else {
			view.image.setVisibility(View.INVISIBLE);
		}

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

		// Sold out means residual at or below zero. The button takes the product_shouqin1
		// background, the progress and label texts are cleared, and the huise_ceng overlay is
		// shown. Both branches set the same views, so a recycled row switches cleanly between the
		// two looks.
		if (Double.parseDouble(list.get(position).getPRO_RESIDUAL()) <= 0) {

			view.join.setBackgroundResource(R.drawable.product_shouqin1);
			view.join.setText("加入");

			view.jindu.setText("");

			((TextView) convertView.findViewById(R.id.textView)).setText("");
			((LinearLayout) convertView.findViewById(R.id.huise_ceng)).setVisibility(View.VISIBLE);

		} else {

			view.join.setBackgroundResource(R.drawable.list_join_btn);
			view.join.setText("加入");
			// Example: residual "400" of total "1000" shows "60.00% ".
			view.jindu.setText(dynamicCircle(list.get(position).getPRO_RESIDUAL(), list.get(position).getPRO_TOTAL_MONEY()));

			((TextView) convertView.findViewById(R.id.textView)).setText("已加入");
			((LinearLayout) convertView.findViewById(R.id.huise_ceng)).setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LicaiInfoActivity.class);
				intent.putExtra("licaiProduct", list.get(position));
				// Unlike the row text, this is computed for sold-out products too: residual "0" of
				// "1000" gives "100.00% ".
				intent.putExtra("jindu", dynamicCircle(list.get(position).getPRO_RESIDUAL(), list.get(position).getPRO_TOTAL_MONEY()));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 除法获取百分比
	 */
	private String dynamicCircle(String residual, String total) {
		// Returns (total - residual) / total as a percentage with two decimals. Float.valueOf
		// throws on null or non-numeric input. Example: residual "250" and total "1000" give
		// "75.00% " with a trailing space. "0.00" keeps the leading zero, so 0.5 gives "0.50% ".
		Float residualNum = Float.valueOf(residual);
		Float totalNum = Float.valueOf(total);
		Float soldShare = (totalNum - residualNum) / totalNum;
		// The 360 cancels in the next line, so percent is soldShare * 100 up to float rounding.
		Float angle = soldShare * 360;
		float percent = (angle / 360) * 100;
		Log.e("shen",  +percent + "");
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String p = decimalFormat.format(percent);
		return p + "% ";
	}

	class viewHolder {
		SmartImageView image;// 产品相关图片
		TextView name;// 理财产品名称
		TextView lilv;// 年化收益率
		TextView jiaxi; // 加息
		TextView qixian;// 期限
		TextView qixian1;// 天
		TextView qitoujine;// 起投金额
		TextView jindu;// 进度
		Button join;// 加入按钮
	}

	/**
	 * The positive button opens UserLoginActivity and closes the dialog, and the negative button
	 * only closes it.
	 */
	public void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage("请先登录账户");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, UserLoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("稍等", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog = builder.create(true);
		dialog.show();
	}
}
