/*
 * Lets the user pick a bank from a fixed list of fifteen names and returns the choice to the
 * calling activity.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户可自选银行
 */
public class SelectBankActivity extends BaseActivity {
	private ListView bankListView;
	/**
	 * The click position indexes this list, which is also the adapter's data, so its order is the
	 * order on screen.
	 */
	List<String> bankNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank);
		bankListView = (ListView) findViewById(R.id.listveiw_select_bank);
		bankNames=new ArrayList<String>();
		bankNames.add("中国银行");
		bankNames.add("中国邮政储蓄银行");
		bankNames.add("中国工商银行");
		bankNames.add("中信银行");
		bankNames.add("交通银行");
		bankNames.add("中国民生银行");
		bankNames.add("中国农业银行");
		bankNames.add("广东发展银行");
		bankNames.add("中国建设银行");

		bankNames.add("中国光大银行");
		bankNames.add("平安银行");
		bankNames.add("华夏银行");
		bankNames.add("招商银行");
		bankNames.add("兴业银行");
		bankNames.add("上海浦东发展银行");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, bankNames);
		bankListView.setAdapter(adapter);
		bankListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String bankName = bankNames.get(position);
				Intent intent = new Intent();
				intent.putExtra("bank_name", bankName);
				// The caller gets the name under bank_name with result code 101, so it has to
				// check for that code rather than RESULT_OK.
				setResult(101, intent);
				finish();
			}
		});

	}

	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED and no data.
	 */
	public void back(View v) {
		finish();
	}

}
