/*
 * Shows the security menu. onCreate inflates activity_safe_surel, looks up four row layouts and
 * attaches the one SafeClickListener built with this activity to each of them, so every tap is
 * routed through that listener. back closes the screen.
 */
package com.tordefen.activity_more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class SureSafeActivity extends BaseActivity {
	
	private RelativeLayout infoSafeLayout;
	private RelativeLayout touziSafeLayout;
	private RelativeLayout zijinSafeLayout;
	private RelativeLayout yinsiSafeLayout;
	
	Intent intent;

	/**
	 * Built in the field initializer, before onCreate, so it is ready when bindClickListeners
	 * runs.
	 */
	private View.OnClickListener clickListener = new SafeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_surel);
		// findViews must come first, because bindClickListeners reads the fields it assigns and
		// would throw NullPointerException on nulls.
		findViews();
		bindClickListeners();
	}

	private void bindClickListeners(){
		infoSafeLayout.setOnClickListener(clickListener);
		touziSafeLayout.setOnClickListener(clickListener);
		zijinSafeLayout.setOnClickListener(clickListener);
		yinsiSafeLayout.setOnClickListener(clickListener);
	}

	private void findViews(){
		infoSafeLayout = (RelativeLayout) findViewById(R.id.info_safe_webview);
		touziSafeLayout = (RelativeLayout) findViewById(R.id.touzi_safe_webview);
		zijinSafeLayout = (RelativeLayout) findViewById(R.id.zijin_safe_webview);
		yinsiSafeLayout = (RelativeLayout) findViewById(R.id.yinsi_safe_webview);
	}
	
	public void back(View v){
		finish();
	}

}
