/*
 * Lists score-log entries, each a string-keyed map, as rows showing type, score, remark and
 * creation time. setItems stores the list that getCount, getItem and getView read, and a null list
 * gives zero rows. getView inflates a row only when no recycled view is offered and rebinds
 * through a holder kept in the view's tag.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;

import java.util.List;
import java.util.Map;

public class ScoreLogAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> items;

	public ScoreLogAdapter(Context context)
	{
		this.context = context;
	}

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

	/**
	 * The map keys here are lower case (type, score, remark, createDate), unlike the upper-case
	 * keys in the other adapters; each must be present and non-null because toString is called on
	 * it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (items != null)
		{
			ScoreLogViewHolder holder;
			// The holder is attached as the tag so a recycled view's children can be reached
			// without findViewById.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_xlistview_detail_score_log, null);
				holder = new ScoreLogViewHolder();
				holder.type = (TextView) convertView.findViewById(R.id.tv_xlist_scorelog_type);
				holder.score = (TextView) convertView.findViewById(R.id.tv_xlist_scorelog_score);
				holder.remark = (TextView) convertView.findViewById(R.id.tv_xlist_scorelog_remark);
				holder.time = (TextView) convertView.findViewById(R.id.tv_xlist_scorelog_time);
				convertView.setTag(holder);
			} else
			{
				holder = (ScoreLogViewHolder) convertView.getTag();
			}
			holder.type.setText(items.get(position).get("type").toString());
			holder.score.setText(items.get(position).get("score").toString());
			holder.remark.setText(items.get(position).get("remark").toString());
			holder.time.setText(items.get(position).get("createDate").toString());
		} else
		{
			convertView = null;
		}
		return convertView;
	}

	class ScoreLogViewHolder
	{
		private TextView type;
		private TextView score;
		private TextView remark;
		private TextView time;
	}
}
