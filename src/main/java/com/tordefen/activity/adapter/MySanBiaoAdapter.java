/*
 * Lists the user's bid records, and each row shows name, invested amount and either earned
 * interest or the next repayment date, depending on status. setData swaps in a new list by
 * reference. getView reads that list by position through a holder kept in each row's tag, and a
 * null list gives zero rows.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.SanBiaoManagerBean;
import com.tordefen.activity.util.StringUtil;

import java.util.ArrayList;

/**
 * 三标管理 列表item
 * 
 */
public class MySanBiaoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SanBiaoManagerBean> mDatas;

	public MySanBiaoAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(ArrayList<SanBiaoManagerBean> mDatas) {
		this.mDatas = mDatas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sanbiao, null);
			viewHolder.mSanbiaoName = (TextView) convertView.findViewById(R.id.san_biao_name);
			viewHolder.mSanbiaoCount = (TextView) convertView.findViewById(R.id.count_view);
			viewHolder.mSanbiaoIncome = (TextView) convertView.findViewById(R.id.income);
			viewHolder.mSanbiaoStatus = (TextView) convertView.findViewById(R.id.status_view);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SanBiaoManagerBean model = mDatas.get(position);
		viewHolder.mSanbiaoName.setText(model.getNAME());
		viewHolder.mSanbiaoCount.setText(StringUtil.keepTwo(model.getACCOUNTTENDER()));
		// DONE rows show a green "已结标" with the interest under the "收益" label. INPROGRESS rows
		// show a red "还款中" with the next repayment date under "下一个还款日". The label view textView3
		// is looked up on each call because the holder does not keep it.
		if ("DONE".equals(model.getSTATUS())) {// 已结标
			viewHolder.mSanbiaoStatus.setText("已结标");
			viewHolder.mSanbiaoStatus.setTextColor(mContext.getResources().getColor(R.color.common_green));
			((TextView)convertView.findViewById(R.id.textView3)).setText("收益");
			viewHolder.mSanbiaoIncome.setText(""+StringUtil.keepTwo(model.getRECOVER_INTEREST()));
		} else if ("INPROGRESS".equals(model.getSTATUS())) {// 进行中
			viewHolder.mSanbiaoStatus.setText("还款中");
			viewHolder.mSanbiaoStatus.setTextColor(mContext.getResources().getColor(R.color.common_red));
			((TextView)convertView.findViewById(R.id.textView3)).setText("下一个还款日");
			// A null or empty date clears the text, so a recycled row does not show the previous
			// row's date.
			if(model.getRECOVER_TIME()!=null&&!model.getRECOVER_TIME().equals("")){
				viewHolder.mSanbiaoIncome.setText(model.getRECOVER_TIME());
			}else{
				viewHolder.mSanbiaoIncome.setText("");
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		public TextView mSanbiaoName;
		public TextView mSanbiaoCount;
		public TextView mSanbiaoIncome;
		public TextView mSanbiaoStatus;
	}

}
