/*
 * Binds ZhaiQuanInfo records into rows showing the loan title, a percentage from BUY_BO_AMT over
 * BO_AMT_T, and both amounts. The list comes from setData, and a null list reads as empty. Rows
 * are recycled through a ViewHolder tag.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.ZhaiQuanInfo;
import com.tordefen.activity.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CreditorAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ZhaiQuanInfo> list = null;

    public CreditorAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setData(ArrayList<ZhaiQuanInfo> list){
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 when no list is set.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_creditor, null);
            vh.creditorView = (TextView) convertView.findViewById(R.id.creditor_num);
            vh.preView = (TextView) convertView.findViewById(R.id.borrow_pre);
            vh.borrowView = (TextView) convertView.findViewById(R.id.borrow_count);
            vh.unborrowView = (TextView) convertView.findViewById(R.id.unborrow_count);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        ZhaiQuanInfo info = list.get(position);
        vh.creditorView.setText("借款编号："+info.getBO_TIT());
        // The percentage is BUY_BO_AMT / BO_AMT_T * 100 in double arithmetic, so 2500 and 10000
        // give 25.0. A BO_AMT_T of 0 yields Infinity or NaN instead of throwing.
        Double preDouble = new Double(Double.valueOf(list.get(position).getBUY_BO_AMT())/Double.valueOf(list.get(position).getBO_AMT_T())*100);
        // Uses the default-locale number format with grouping off, so 1234.5 prints as 1234.5
        // rather than 1,234.5. It keeps at most three fraction digits, so 25.0 prints as 25 before
        // StringUtil.keepTwo and the percent sign are applied.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        vh.preView.setText(StringUtil.keepTwo(nf.format(preDouble))+"%");
        vh.borrowView.setText(StringUtil.keepTwo(info.getBO_AMT_T()));
        vh.unborrowView.setText(StringUtil.keepTwo(info.getBUY_BO_AMT()));
        return convertView;
    }

    static class ViewHolder{
        public TextView creditorView;
        public TextView preView;
        public TextView borrowView;
        public TextView unborrowView;
    }

}
