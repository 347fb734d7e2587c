/*
 * Binds withdrawal records from a QueryCashLog list into rows showing status, credited amount,
 * card account and date. Inflated rows are reused through a ViewHolder tag. The list comes from
 * setData and may be null, which reads as an empty list.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.QueryCashLog;

import java.util.List;

public class CashHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<QueryCashLog> list = null;

    public CashHistoryAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setData(List<QueryCashLog> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, this returns the boxed Integer 0 rather than an item.
        return list == null?0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_history, null);
            vh.orderView = (TextView) convertView.findViewById(R.id.order_view);
            vh.countView = (TextView) convertView.findViewById(R.id.count_view);
            vh.dateView = (TextView) convertView.findViewById(R.id.date_view);
            vh.statusView = (TextView) convertView.findViewById(R.id.status_view);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // Resets the status colour on every bind, because a recycled row may still be green from
        // an earlier successful record.
        vh.statusView.setTextColor(mContext.getResources().getColor(R.color.common_text_color_first));
        // Prefixing an empty string turns a null status into the text null, so the comparison
        // cannot throw and the row keeps the default colour.
        if("提现成功".equals(""+list.get(position).getSTATUS())){
            vh.statusView.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }

        vh.statusView.setText(list.get(position).getSTATUS());
        // Concatenation turns whatever type getCREDITED returns into displayable text.
        vh.countView.setText(""+list.get(position).getCREDITED());
        vh.orderView.setText("提现卡号："+list.get(position).getACCOUNT());
        vh.dateView.setText(list.get(position).getKDATE());
        return convertView;
    }

    static class ViewHolder{
        public TextView orderView;
        public TextView countView;
        public TextView dateView;
        public TextView statusView;
    }

}
