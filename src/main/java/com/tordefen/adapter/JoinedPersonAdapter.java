/*
 * Lists participant records in rows of item_listview_joined_person, showing a masked real name, a
 * tender amount and a date. getView reuses the three TextViews held in a JoinedPersonViewHolder
 * tag when a row is recycled.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.utils.NameMasker;

import java.util.List;
import java.util.Map;

public class JoinedPersonAdapter extends MapListAdapter {
	private Context context;
	private List<Map<String, Object>> records;
	
	public JoinedPersonAdapter(Context context){
		this.context = context;
	}
	@Override
	public void setRecords(List<Map<String, Object>> records) {
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null when no records are set; getCount is 0 in that state, so a list does not
		// ask for rows.
		if(records==null)
			return null;
		JoinedPersonViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_joined_person, parent,false);
			holder = new JoinedPersonViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_joinedperson_name);
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_item_joinedperson_account);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_joinedperson_date);
			convertView.setTag(holder);
		}else{
			holder = (JoinedPersonViewHolder) convertView.getTag();
		} 
		// REALNAME goes through NameMasker.maskName before it is shown. REALNAME, ACCOUNT_TENDER
		// and KDATE must be non-null, since toString is called on each.
		holder.nameView.setText(NameMasker.maskName(records.get(position).get("REALNAME").toString()));
		// The amount is shown as stored, with a space and the character 元 appended. KDATE is shown
		// whole, unlike the ten-character cut in DepositRecordAdapter.
		holder.accountView.setText(records.get(position).get("ACCOUNT_TENDER").toString()+" 元");
		holder.dateView.setText(records.get(position).get("KDATE").toString());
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
	
	class JoinedPersonViewHolder{
		private TextView nameView;
		private TextView accountView;
		private TextView dateView;
	}

}
