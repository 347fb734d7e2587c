/*
 * Binds a list of product rows, each a string-keyed map, to an inflated list-item layout that
 * shows term, rate, total, buyer count and a sold percentage. setItems swaps in the list that
 * getCount, getItem and getView all read, so a null list yields zero rows. getView reuses a view's
 * ManageMoneyViewHolder across rows. It derives the sold percentage from the total and residual
 * amounts and switches the row to a greyed "full" look when that percentage reaches 100.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordefen.activity.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ManageMoneyAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> items;

	public ManageMoneyAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Stores the list reference as given; nothing here calls notifyDataSetChanged, so the caller
	 * refreshes the list view after swapping data.
	 */
	public void setItems(List<Map<String, Object>> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (items != null)
		{
			ManageMoneyViewHolder holder;
			// A view is inflated only when no recycled one is offered; its child lookups are
			// cached in a holder stored as the view's tag, so later rows skip findViewById.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_xilistview_manage_money, parent, false);
				holder = new ManageMoneyViewHolder();
				holder.days = (TextView) convertView.findViewById(R.id.pro_days);
				holder.interestRate = (TextView) convertView.findViewById(R.id.pro_interest_rate);
				holder.totalMoney = (TextView) convertView.findViewById(R.id.pro_total_money);
				holder.buyCount = (TextView) convertView.findViewById(R.id.pro_buy_count);
				holder.nepr = (TextView) convertView.findViewById(R.id.pro_nepr);
				holder.barScale = (TextView) convertView.findViewById(R.id.pro_bar_scale);
				holder.dayTag = (TextView) convertView.findViewById(R.id.tv_day);
				holder.fullTip = (TextView) convertView.findViewById(R.id.tv_pro_full);
				holder.fullImage = (ImageView) convertView.findViewById(R.id.img_pro_full);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				convertView.setTag(holder);
			} else
			{
				holder = (ManageMoneyViewHolder) convertView.getTag();
			}

			// Each row must hold every key read below with a non-null value, since toString is
			// called on each; PRO_TOTAL_MONEY and PRO_RESIDUAL must also parse as BigDecimal.
			String totalMoney = items.get(position).get("PRO_TOTAL_MONEY").toString();
			BigDecimal money = new BigDecimal(totalMoney);
			BigDecimal residuals = new BigDecimal(items.get(position).get("PRO_RESIDUAL").toString());
			// Percentage sold, one decimal place, rounded up
			BigDecimal barScale = money.subtract(residuals).multiply(new BigDecimal("100")).divide(money, 1, BigDecimal.ROUND_CEILING);

			// Type "1" shows fixed text instead of a day count and hides the day label; every
			// other type shows PRO_DAYS with the label visible.
			if ("1".equals(items.get(position).get("PRO_TYPE").toString()))
			{
				holder.days.setText("随存随取");
				holder.dayTag.setVisibility(View.INVISIBLE);
			} else
			{
				holder.days.setText(items.get(position).get("PRO_DAYS").toString());
				holder.dayTag.setVisibility(View.VISIBLE);
			}

			holder.interestRate.setText(items.get(position).get("PRO_INTEREST_RATE").toString());
			holder.totalMoney.setText(totalMoney);
			holder.buyCount.setText(items.get(position).get("PRO_BUY_COUNT").toString() + "人");
			holder.nepr.setText(items.get(position).get("PRO_NEPR").toString());
			holder.barScale.setText(barScale + "%");
			holder.fullTip.setText("累计赚取：" + items.get(position).get("PRO_EA_T").toString());
			// setProgress takes an int, so intValue drops the decimal: 75.0 gives 75 and 33.4
			// gives 33.
			holder.progressBar.setProgress(barScale.intValue());

			// The full state applies only when the integer part is exactly 100. Because of the
			// ceiling rounding, 99.91 becomes 100.0 and counts as full, while 99.9 stays at 99 and
			// keeps its bar.
			if (barScale.intValue() == 100)
			{
				holder.barScale.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.interestRate.setTextColor(context.getResources().getColor(R.color.gray_gray));
				holder.totalMoney.setTextColor(context.getResources().getColor(R.color.gray_gray));
				holder.days.setTextColor(context.getResources().getColor(R.color.gray_gray));
				holder.fullTip.setVisibility(View.VISIBLE);
				holder.fullImage.setVisibility(View.VISIBLE);
			} else
			{
				// Both branches set every visibility and colour, because a recycled view still
				// carries whatever the previous row set.
				holder.barScale.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.interestRate.setTextColor(context.getResources().getColor(R.color.back_orange));
				holder.totalMoney.setTextColor(context.getResources().getColor(R.color.back_orange));
				holder.days.setTextColor(context.getResources().getColor(R.color.back_orange));
				holder.fullTip.setVisibility(View.INVISIBLE);
				holder.fullImage.setVisibility(View.INVISIBLE);
			}
		} else
		{
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so getView can rebind data without searching the
	 * layout again.
	 */
	static class ManageMoneyViewHolder
	{
		private TextView days;
		private TextView interestRate;
		private TextView totalMoney;
		private TextView buyCount;
		private TextView nepr;
		private TextView barScale;
		private TextView dayTag;
		private ProgressBar progressBar;
		private TextView fullTip;
		private ImageView fullImage;
	}
}
