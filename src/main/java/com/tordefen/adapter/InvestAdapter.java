/*
 * Renders loan listings for a list view from maps of column name to value. getView recycles rows
 * through an InvestViewHolder kept in the view tag. It turns the BORROW_ACCOUNT_SCALE fraction
 * into a one-decimal percentage and the BORROW_APR fraction into a whole percent, then picks one
 * of two row styles by STATUS. One is a grey style with a full-time label and a stamp image; the
 * other is an orange style with a percentage and a progress bar.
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

public class InvestAdapter extends BaseAdapter {
	private List<Map<String, Object>> records;
	private Context context;
	
	public InvestAdapter(Context context){
		this.context = context;
	}
	
	public void setRecords(List<Map<String, Object>> records){
		this.records = records;
	}
	

	@Override
	public int getCount() {
		return records!=null?records.size():0;
	}

	@Override
	public Object getItem(int position) {
		return records!=null?records.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount returns 0 while records is null, so a list does not reach this case; it returns
		// null.
		if(records == null)
			return null;
		InvestViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xlistview_fragment_invest, parent,false);
			holder = new InvestViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_name);
			holder.accountView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_account);
			holder.aprView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_apr);
			holder.periodView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_period);
			holder.scaleView = (TextView) convertView.findViewById(R.id.invest_bar_scale);
			holder.fullView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_full);
			holder.returnImage = (ImageView) convertView.findViewById(R.id.item_xlistview_invest_retrun);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.invest_progress);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.img_invest_right);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_invest_head);
			convertView.setTag(holder);
		}else{
			holder = (InvestViewHolder) convertView.getTag();
		}
		
		// Worked example: BORROW_ACCOUNT_SCALE "0.4567" times 100 is 45.6700, and dividing by one
		// at scale 1 with HALF_UP gives 45.7. That shows as "45.7%" with progress 45 from
		// intValue. Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
		String scale = records.get(position).get("BORROW_ACCOUNT_SCALE").toString();
		BigDecimal scaleValue =new BigDecimal(scale); 
		BigDecimal hundred = new BigDecimal("100");
		BigDecimal percent =scaleValue.multiply(hundred); 
		BigDecimal one =new BigDecimal("1"); 
		// 保留一位小数，四舍五入
		BigDecimal number = percent.divide(one, 1, BigDecimal.ROUND_HALF_UP);

		holder.nameView.setText(records.get(position).get("NAME").toString());
		holder.accountView.setText(records.get(position).get("ACCOUNT").toString());
		// The rate arrives as a fraction: "0.085" becomes 8.500 after multiplying by 100, and
		// intValue truncates it to 8, so the decimal part of the percentage is dropped.
		String rate = records.get(position).get("BORROW_APR").toString();
		double apr = Double.parseDouble(rate);
		int Borrow_APR = BigDecimal.valueOf(apr).multiply(hundred).intValue();
		holder.aprView.setText(Borrow_APR + "");
		holder.periodView.setText(records.get(position).get("BORROW_PERIOD").toString());
		
		String status = records.get(position).get("STATUS").toString();
		// FULLTIME is read only in this branch, so it must be present for FULL and INPROGRESS
		// records. FULL shows the manbiao image and INPROGRESS shows the hkz image.
		if("FULL".equals(status)||"INPROGRESS".equals(status)){
			holder.fullView.setText("满标时间是:"+records.get(position).get("FULLTIME").toString());
			if("FULL".equals(status)){
				holder.returnImage.setImageResource(R.drawable.manbiao);
			}else{
				holder.returnImage.setImageResource(R.drawable.hkz);
			}
			holder.fullView.setVisibility(View.VISIBLE);
			holder.returnImage.setVisibility(View.VISIBLE);
			holder.scaleView.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.rightImage.setImageResource(R.drawable.full_grade);
			holder.headImage.setImageResource(R.drawable.shi_grade);
			holder.accountView.setTextColor(context.getResources().getColor(R.color.gray_gray));
			holder.aprView.setTextColor(context.getResources().getColor(R.color.gray_gray));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.gray_gray));
		}else{
			holder.scaleView.setText(number+"%");
			holder.progressBar.setProgress(number.intValue());
			holder.fullView.setVisibility(View.INVISIBLE);
			holder.returnImage.setVisibility(View.INVISIBLE);
			holder.scaleView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.rightImage.setImageResource(R.drawable.invest_item_right);
			holder.headImage.setImageResource(R.drawable.invest_item_head);
			holder.accountView.setTextColor(context.getResources().getColor(R.color.back_orange));
			holder.aprView.setTextColor(context.getResources().getColor(R.color.back_orange));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.back_orange));
		}
		
		return convertView;
	}
	
	static class InvestViewHolder{
		private TextView nameView;
		private TextView accountView;
		private TextView aprView;
		private TextView periodView;
		private TextView scaleView;
		private TextView fullView;       // 满标时间
		private ImageView returnImage;   // 满标、回款中标记
		private ProgressBar progressBar; // 进度条
		private ImageView rightImage;
		private ImageView headImage;
	}

}
