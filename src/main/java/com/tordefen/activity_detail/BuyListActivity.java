/*
 * Shows the products the signed-in user has bought. onCreate reads the showAll flag, binds the
 * ListView and sends a GET to UserBuyProQuery keyed by the UF_MOB preference. The reply goes to
 * BuyListResponseListener and taps go to BuyItemClickListener, and both are given this activity.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.BuyItem;
import com.tordefen.utils.HttpHelper;

import java.util.List;

public class BuyListActivity extends BaseActivity{

	List<BuyItem> items;
	private Handler handler;
	ListView buyList;
	BuyItem selectedItem;
	List<BuyItem> records;
	String label;
	boolean showAll;
	boolean unusedFlag;
	

	private String cachedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_list);
		// The extra is named "boolean" and defaults to true when absent.
		showAll = getIntent().getBooleanExtra("boolean", true);
		buyList = (ListView)findViewById(R.id.buy_list);
		
		loadBuyList();
		
		buyList.setOnItemClickListener(new BuyItemClickListener(this));
	}
	
	
	private void loadBuyList(){
		
		RequestParams params = new RequestParams();
		// An empty string is sent when UF_MOB is not stored.
		params.put("uf_mob", getSharedPreferences("user_info", MODE_PRIVATE).getString("UF_MOB", ""));
		HttpHelper.getClient().get("http://api.finance.example/userAsset/v2/UserBuyProQuery", params, new BuyListResponseListener(this));
	}
	
	/**
	 * 关闭
	 * @param view
	 */
	public void back(View view){
		this.finish();
	}
	
}
