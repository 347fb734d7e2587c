/*
 * Shows a confirmation screen after the user joins a product. It fills four text views from string
 * extras on the starting intent and hides the left title view. The OK button closes this screen
 * and opens AssetListActivity. The back key is swallowed, so that button is the only way out.
 */
package com.tordefen.activity.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.user.myasset.AssetListActivity;

public class JoinOkActivity extends BaseActivity{
	
	TextView mProductName;
	TextView mproductJoin;
	TextView mProductLilv;
	TextView mProductShouyi;
	
	Button mButtonOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_ok);
		
		addCurrentActivity(JoinOkActivity.this);
		setTitle();
		init();
	}
	
	public void init(){
		mProductName = (TextView) findViewById(R.id.product_name);
		mproductJoin = (TextView) findViewById(R.id.product_join);
		mProductLilv = (TextView) findViewById(R.id.product_lilv);
		mProductShouyi = (TextView) findViewById(R.id.product_shouyi);
		
		mButtonOk = (Button) findViewById(R.id.button_ok);
		
		// The extra keys must match the sender's keys exactly, including the mixed case of
		// "ProductJOin". A missing extra gives null, and TextView shows null as empty text.
		mProductName.setText(getIntent().getStringExtra("productName"));
		mproductJoin.setText(getIntent().getStringExtra("ProductJOin"));
		mProductLilv.setText(getIntent().getStringExtra("productLilv"));
		mProductShouyi.setText(getIntent().getStringExtra("productShouyi"));
		
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only marks this activity to end, so startActivity still works with it
				// as the context. As a result, the asset list replaces this screen on the back
				// stack.
				JoinOkActivity.this.finish();
				Intent intent = new Intent(JoinOkActivity.this,AssetListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	public void setTitle(){
		RelativeLayout title = (RelativeLayout) findViewById(R.id.top_layout);
		title.setBackgroundResource(R.drawable.img_title_bg2);
		TextView titleMiddle = (TextView) title.findViewById(R.id.title_middle_view);
		TextView titleLeft = (TextView) title.findViewById(R.id.tile_left_view);
		titleLeft.setVisibility(View.GONE);
		titleMiddle.setTextColor(getResources().getColor(R.color.white));
		titleLeft.setTextColor(getResources().getColor(R.color.white));
		titleMiddle.setText("加入信息");//加入信息
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key keeps the user here until OK is pressed. Every other key falls
		// through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
