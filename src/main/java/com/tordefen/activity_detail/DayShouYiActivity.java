/*
 * Shows one month's daily earnings. The total amount, year and month arrive as Intent extras, and
 * the total is shown at once. A GET to userEvaDayQuery for that month is answered by
 * DayShouYiResponseListener.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.DayEarning;
import com.tordefen.utils.HttpHelper;

import java.util.List;

public class DayShouYiActivity extends BaseActivity {
	private String eaAmount;
	private String year;
	private String month;
	
	private TextView shouyiText;
	ListView shouyiList;
	List<DayEarning> dayItems;
	DayEarning dayItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_shouyi);
		
		eaAmount = getIntent().getStringExtra("EA_AMT");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		
		// initViews must run first, because it binds shouyiText and writes eaAmount into it.
		initViews();
		loadDayData();
	}
	
	
	private void loadDayData(){
		RequestParams params = new RequestParams();
		params.put("uf_mob", getSharedPreferences("user_info", MODE_PRIVATE).getString("UF_MOB", ""));
		// The date is year-month-01, the first day of the month. The extras are joined as given,
		// with no padding or checks.
		params.put("ea_date", year+"-"+month+"-"+"01");
		HttpHelper.getClient().get("http://api.finance.example/userAsset/v2/userEvaDayQuery", params, new DayShouYiResponseListener(this));
	}
	
	private void initViews(){
		shouyiText = (TextView)findViewById(R.id.day_shouyi_tv);
		shouyiList = (ListView)findViewById(R.id.day_shouyi_lv);
		
		shouyiText.setText(eaAmount);
	}
	
	
	 /**
	  * 返回
	  */
	 public void back(View view){
		 this.finish();
		}
	
}
