/*
 * Fetches the user's month-by-month earnings for the stored mobile number and lists them, one
 * MonthEarning per row. onCreate binds the list first and then sends the request, whose callback
 * builds the records and sets a fresh adapter.
 */
package com.tordefen.activity_detail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.MonthEarningAdapter;
import com.tordefen.bean.MonthEarning;
import com.tordefen.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * @Description:每月收益
 */
public class EarningDeatailActivity extends BaseActivity {

	ListView listView;
	List<MonthEarning> records;

	String mobile;
	boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earning_detail);
		initViews();
		loadMonthlyEarnings();
	}

	private void loadMonthlyEarnings() {
		String url = "http://gateway.example/userAsset/v2/userEvaMonthQuery";
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		// 在此发送手机号
		params.put("uf_mob", sp.getString("UF_MOB", ""));
		HttpHelper.getClient().get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseJson) {
				// Replaced on every response, so the empty check below sees only this response's
				// rows.
				records = new ArrayList<>();
				try {
					JSONObject obj = new JSONObject(responseJson);
					// Only code 200 fills the list. Each row needs EVA and IMONTH; a missing key
					// jumps to the catch, and the list gets no adapter.
					if (obj.getInt("code") == 200) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							MonthEarning data = new MonthEarning();
							data.setEva(jsonObject.getString("EVA"));
							data.setImonth(jsonObject.getString("IMONTH"));
							records.add(data);
						}
						listView.setAdapter(new MonthEarningAdapter(EarningDeatailActivity.this, records));
					}
					// Both branches show the same notice: code -1 shows it directly, and any other
					// code, including 200 with zero rows, shows it when records is empty. Code 200
					// with three rows, for example, shows no notice.
					if (obj.getInt("code") == -1) {
						Toast.makeText(EarningDeatailActivity.this,
								"暂无你的收益记录！", Toast.LENGTH_SHORT).show();
					}
					else if (records == null || records.size() <= 0) {
						Toast.makeText(EarningDeatailActivity.this, "暂无你的收益记录！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.eraning_listview);

	}

	public void back(View view) {
		finish();
	}

}
