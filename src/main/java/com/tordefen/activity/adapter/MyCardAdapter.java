/*
 * Shows the user's bank cards in MyCardActivity in one of two modes chosen by setType. Mode 1 is
 * the plain list with an unbinding note, and mode 2 is the edit list with a delete icon on each
 * row. Each row shows the bank name and a bank background from PhoneUtil, the account masked to
 * its last four characters, and the holder's name with its first character hidden. Delete taps go
 * to the activity, which is passed in as the click listener.
 */
package com.tordefen.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.ui.user.setting.MyCardActivity;
import com.tordefen.activity.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardAdapter extends BaseAdapter {
	MyCardActivity context;
	List<BankManageMessage> list = new ArrayList<BankManageMessage>();
	/**
	 * 1 selects the display layout and 2 selects the edit layout.
	 */
	int type = 1;

	public MyCardAdapter(MyCardActivity context) {
		this.context = context;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(List<BankManageMessage> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder viewholder;
		// The layout is chosen from type when a row is inflated. A reused row of the other type (with
		// or without a delete view) is not reused but inflated again.
		if (convertView == null || (type == 2) != (((viewHolder) convertView.getTag()).delete != null)) {
			viewholder = new viewHolder();
			if (type == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_card, null);
				viewholder.type = (TextView) convertView.findViewById(R.id.type);
			} else if (type == 2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_card_edit, null);
				viewholder.delete = (ImageView) convertView.findViewById(R.id.delete_view);
			}
			viewholder.imageView = (ImageView) convertView.findViewById(R.id.bank_icon);
			viewholder.cardName = (TextView) convertView.findViewById(R.id.card_name);
			viewholder.cardNO = (TextView) convertView.findViewById(R.id.card_number);
			viewholder.username = (TextView) convertView.findViewById(R.id.card_user_name);
			viewholder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(viewholder);

		} else {
			viewholder = (viewHolder) convertView.getTag();
		}
		if (type == 2) {
			// The row position goes into the delete view's tag, so the one listener shared by all
			// rows can read which card was tapped.
			viewholder.delete.setTag(position);
			viewholder.delete.setOnClickListener(context);
		}
		if (type == 1) {
			// SIGN "YA" or "YAK" marks a card as being unbound, and getSIGN must not return null
			// here.
			if ((list.get(position).getSIGN().equals("YA")) || (list.get(position).getSIGN().equals("YAK"))) {
				viewholder.type.setText("（解绑中）");
			}
		}
		viewholder.cardName.setText(PhoneUtil.getBankName(list.get(position).getBank()));
		// Example: account "6222001234" shows "**** **** **** 1234". An account shorter than four
		// characters makes substring throw.
		viewholder.cardNO.setText("**** **** **** " + list.get(position).getAccount().substring(list.get(position).getAccount().length() - 4));
		// The first character is replaced by "*", so a three-character name becomes "*" plus its
		// last two characters. An empty name makes substring throw.
		viewholder.username.setText("*" + list.get(position).getKHNAME().substring(1, list.get(position).getKHNAME().length()));
		// The background resource is looked up by the resolved bank name, not by the raw bank
		// code.
		viewholder.bg.setBackgroundResource(PhoneUtil.getBankBgIdByName(PhoneUtil.getBankName(list.get(position).getBank())));
		return convertView;
	}

	static class viewHolder {
		TextView type;
		RelativeLayout bg;
		View delete;
		ImageView imageView;// 银行卡图片
		TextView cardName;// 银行名字
		TextView cardNO;// 银行卡号
		TextView username;// 持卡人姓名
	}

}
