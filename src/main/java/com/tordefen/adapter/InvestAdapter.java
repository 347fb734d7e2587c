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
		if(records == null)
			return null;
		InvestViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xlistview_fragment_invest, parent,false);
			holder = new InvestViewHolder();
			holder.accountView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_name);
			holder.aprView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_account);
			holder.periodView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_apr);
			holder.scaleView = (TextView) convertView.findViewById(R.id.item_xlistview_invest_period);
			holder.fullView = (TextView) convertView.findViewById(R.id.invest_bar_scale);
			holder.returnImage = (TextView) convertView.findViewById(R.id.item_xlistview_invest_full);
			holder.progressBar = (ImageView) convertView.findViewById(R.id.item_xlistview_invest_retrun);
			holder.rightImage = (ProgressBar) convertView.findViewById(R.id.invest_progress);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_invest_right);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_invest_head);
			convertView.setTag(holder);
		}else{
			holder = (InvestViewHolder) convertView.getTag();
		}
		
		String scale = records.get(position).get("BORROW_ACCOUNT_SCALE").toString();
		BigDecimal scaleValue =new BigDecimal(scale); 
		BigDecimal hundred = new BigDecimal("100");
		BigDecimal percent =scaleValue.multiply(hundred); 
		BigDecimal one =new BigDecimal("1"); 
		// 保留一位小数，四舍五入
		BigDecimal number = percent.divide(one, 1, BigDecimal.ROUND_HALF_UP);

		holder.accountView.setText(records.get(position).get("NAME").toString());
		holder.aprView.setText(records.get(position).get("ACCOUNT").toString());
		String rate = records.get(position).get("BORROW_APR").toString();
		double apr = Double.parseDouble(rate);
		int Borrow_APR = BigDecimal.valueOf(apr).multiply(hundred).intValue();
		holder.periodView.setText(Borrow_APR + "");
		holder.scaleView.setText(records.get(position).get("BORROW_PERIOD").toString());
		
		String status = records.get(position).get("STATUS").toString();
		if("FULL".equals(status)||"INPROGRESS".equals(status)){
			holder.returnImage.setText("满标时间是:"+records.get(position).get("FULLTIME").toString());
			if("FULL".equals(status)){
				holder.progressBar.setImageResource(R.drawable.manbiao);
			}else{
				holder.progressBar.setImageResource(R.drawable.hkz);
			}
			holder.returnImage.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.fullView.setVisibility(View.INVISIBLE);
			holder.rightImage.setVisibility(View.INVISIBLE);
			holder.headImage.setImageResource(R.drawable.full_grade);
			holder.avatarImage.setImageResource(R.drawable.shi_grade);
			holder.aprView.setTextColor(context.getResources().getColor(R.color.gray_gray));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.gray_gray));
			holder.scaleView.setTextColor(context.getResources().getColor(R.color.gray_gray));
		}else{
			holder.fullView.setText(number+"%");
			holder.rightImage.setProgress(number.intValue());
			holder.returnImage.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.fullView.setVisibility(View.VISIBLE);
			holder.rightImage.setVisibility(View.VISIBLE);
			holder.headImage.setImageResource(R.drawable.invest_item_right);
			holder.avatarImage.setImageResource(R.drawable.invest_item_head);
			holder.aprView.setTextColor(context.getResources().getColor(R.color.back_orange));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.back_orange));
			holder.scaleView.setTextColor(context.getResources().getColor(R.color.back_orange));
		}
		
		return convertView;
	}
	
	static class InvestViewHolder{
		private TextView nameView;
		private TextView accountView;
		private TextView aprView;
		private TextView periodView;
		private TextView scaleView;
		private TextView fullView;
		private TextView returnImage;    // 满标时间
		private ImageView progressBar;   // 满标、回款中标记
		private ProgressBar rightImage;  // 进度条
		private ImageView headImage;
		private ImageView avatarImage;
	}

}
