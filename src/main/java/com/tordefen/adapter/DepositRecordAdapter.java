/*
 * Binds withdrawal records, each a map of column name to value, into rows of
 * item_xilistview_deposit_record for a list view. setRecords replaces the list. getView recycles
 * rows through a DepositRecordHolder stored in the view tag, and formats status, bank and date
 * before showing them.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.utils.BankNameFormatter;
import com.tordefen.utils.StatusFormatter;

import java.util.List;
import java.util.Map;

public class DepositRecordAdapter extends MapListAdapter{
	private Context context;
	private List<Map<String, Object>> records;
	
	public DepositRecordAdapter(Context context){
		this.context = context;
	}
	@Override
	public void setRecords(List<Map<String, Object>> records){
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is 0 while records is null, so a list asks for no rows then; this guard returns
		// null for that case.
		if(records == null) {
			return null;
		}
		DepositRecordHolder holder;
		// Only a new row is inflated and has its five TextViews looked up; recycled rows take them
		// back from the tag without calling findViewById again.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xilistview_deposit_record, parent,false);
			holder = new DepositRecordHolder();
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_deposit_record_state);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_deposit_record_money);
			holder.bankView = (TextView) convertView.findViewById(R.id.tv_deposit_record_bank);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_deposit_record_number);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_deposit_record_time);
			convertView.setTag(holder);
		}else{
			holder = (DepositRecordHolder) convertView.getTag();
		}
		
		// StatusFormatter turns STATUS into display text, and the three withdrawal texts for under
		// review, success and failure pick blue, green and red. Each record must hold non-null
		// STATUS, CREDITED, BANK, ACCOUNT and KDATE, since toString is called on every one.
		String state = StatusFormatter.toStatusText(records.get(position).get("STATUS").toString());
		if("提现审核中".equals(state)){
			holder.stateView.setTextColor(context.getResources().getColor(R.color.record_blue));
		}else if("提现成功".equals(state)){
			holder.stateView.setTextColor(context.getResources().getColor(R.color.record_green));
		}else if("提现失败".equals(state)){
			holder.stateView.setTextColor(context.getResources().getColor(R.color.record_red));
		}
		holder.stateView.setText(state);
		holder.moneyView.setText(records.get(position).get("CREDITED").toString());
		holder.bankView.setText(BankNameFormatter.toBankName(records.get(position).get("BANK").toString()));
		holder.numberView.setText(records.get(position).get("ACCOUNT").toString());
		// Only the first ten characters of KDATE are shown, and a shorter value makes substring
		// throw StringIndexOutOfBoundsException.
		String time = records.get(position).get("KDATE").toString();
		holder.timeView.setText(time.substring(0, 10));
		
		return convertView;
	}

	@Override
	public int getCount() {
		return records!=null? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records!=null? records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class DepositRecordHolder{
		private TextView stateView;
		private TextView moneyView;
		private TextView bankView;
		private TextView numberView;
		private TextView timeView;
	}

}
