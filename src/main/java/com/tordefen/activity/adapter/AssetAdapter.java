/*
 * Backs a ListView of user asset rows. A caller supplies UserShengouBean items through setData,
 * and getView binds each bean's name, amounts and quit status into a row layout. Tapping a row
 * opens AssetDetailActivity with that bean. Row layouts are inflated once and their TextViews
 * cached in a ViewHolder tag, so every bind must overwrite each field it uses.
 */
package com.tordefen.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.ui.user.myasset.AssetDetailActivity;
import com.tordefen.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产界面 listview适配器
 */
public class AssetAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setData is called; setData may later set it to null,
     * which getCount and getItem treat as empty.
     */
    private List<UserShengouBean> mDatas = new ArrayList<>();
    private Context mContext;


    public AssetAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the caller must call it
     * for the ListView to redraw.
     */
    public void setData(List<UserShengouBean> datas) {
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
        // The position doubles as the id, so an item's id changes when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_asset, null);
            viewHolder.mRemainview = (TextView) convertView.findViewById(R.id.remain_view);
            viewHolder.mDateText = (TextView) convertView.findViewById(R.id.date_view);
            viewHolder.mCountview = (TextView) convertView.findViewById(R.id.count_view);
            viewHolder.mQuiteddate = (TextView) convertView.findViewById(R.id.quited_date);
            viewHolder.mProductname = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.mzhuangtai = (TextView) convertView.findViewById(R.id.status_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //产品名称
        UserShengouBean model = mDatas.get(position);
        viewHolder.mProductname.setText(model.getPro_name());
        viewHolder.mDateText.setText(StringUtil.keepTwo(model.getEa_amt_t()));
        viewHolder.mCountview.setText(StringUtil.keepTwo(model.getBuy_amt()));

        // Picks the status layout from the quit_sta code. Codes 8, 6, 4 and 0 hide the
        // remaining-days view and show a fixed status text. Code 2 shows the remaining days, so a
        // loadnum of 15 gives 剩余15天, and shows the lock date as the exit time. quit_sta must be
        // non-null here.
        if (model.getQuit_sta().equals("8")) {

            viewHolder.mRemainview.setVisibility(View.GONE);
            viewHolder.mzhuangtai.setText("状态");
            viewHolder.mQuiteddate.setText("已退出");

        } else if (model.getQuit_sta().equals("2")) {
            viewHolder.mRemainview.setVisibility(View.VISIBLE);
            viewHolder.mRemainview.setText("剩余" + model.getLoadnum() + "天");
            viewHolder.mQuiteddate.setText(model.getLock_date());
            viewHolder.mzhuangtai.setText("可退出时间");

        } else if (model.getQuit_sta().equals("6")) {

            viewHolder.mRemainview.setVisibility(View.GONE);
            viewHolder.mzhuangtai.setText("状态");
            viewHolder.mQuiteddate.setText("退出中");

        } else if (model.getQuit_sta().equals("4")) {

            viewHolder.mRemainview.setVisibility(View.GONE);
            viewHolder.mzhuangtai.setText("状态");
            viewHolder.mQuiteddate.setText("可退出");

        } else if (model.getQuit_sta().equals("0")) {

            viewHolder.mRemainview.setVisibility(View.GONE);
            viewHolder.mzhuangtai.setText("状态");
            viewHolder.mQuiteddate.setText("匹配中");
        }
        // A new listener is set on each bind. It reads mDatas when clicked, so it opens whatever
        // item is at this position in the current list. UserShengouBean must be Serializable or
        // Parcelable to fit this putExtra overload.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AssetDetailActivity.class);
                // The model is passed under the key asset_model.
                intent.putExtra("asset_model", mDatas.get(position));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView mProductname;
        public TextView mDateText;
        public TextView mCountview;
        public TextView mRemainview;
        public TextView mQuiteddate;
        public TextView mzhuangtai;
    }

}
