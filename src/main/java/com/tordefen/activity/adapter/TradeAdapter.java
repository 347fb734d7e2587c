/*
 * Adapter that turns a list of ZiJinHistory records into list rows, each showing a type name, a
 * date and a signed, colored amount. Callers hand in the list through setData, and getCount,
 * getItem and getView then all read that same list. getCount reports zero while no list has been
 * set. getView inflates item_trade only when no recycled view is offered and keeps the row's text
 * views in a ViewHolder stored as the view's tag, so reused rows skip the lookups.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.ZiJinHistory;

import java.util.List;

public class TradeAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to resolve the red and green colors.
	 */
	private Context mContext;
	private List<ZiJinHistory> mDatas;
	
	public TradeAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Keeps the reference exactly as given, without copying it or notifying the list view.
	 */
	public void setData(List<ZiJinHistory> datas) {
		this.mDatas = datas;
	}
	
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position, not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade, null);
			vh.mTypeNameText = (TextView) convertView.findViewById(R.id.type_name);
			vh.mDateText = (TextView) convertView.findViewById(R.id.date);
			vh.mCountText = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZiJinHistory model = mDatas.get(position);
		vh.mTypeNameText.setText(model.getTYPENAME());
		vh.mDateText.setText(model.getKDATE());
		// Recycled views keep their old visibility, so both branches must set the top line: only
		// position 0 shows it.
		if (position == 0) {
			convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}
		
		// The last row swaps line1 for line2. For example, with 5 items position 4 shows line2 and
		// positions 0 to 3 show line1.
		if (position == (mDatas.size() - 1)) {
			convertView.findViewById(R.id.line1).setVisibility(View.GONE);
			convertView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		// An IS_JOIN of "0" shows the money with a leading minus in red. Any other value, null
		// included since the constant is the receiver, shows the raw amount in green.
		if ("0".equals(model.getIS_JOIN())) {
			vh.mCountText.setText("-" + model.getMONEY());
			vh.mCountText.setTextColor(mContext.getResources().getColor(R.color.common_red));
		} else {
			vh.mCountText.setText(model.getMONEY());
			vh.mCountText.setTextColor(mContext.getResources().getColor(R.color.trade_green));
		}

		return convertView;
	}
	
	/**
	 * Holds the three text views of one row so that getView reads them from the tag instead of
	 * searching the view tree again.
	 */
	static class ViewHolder {
		public TextView mTypeNameText;
		public TextView mDateText;
		public TextView mCountText;
	}

}
