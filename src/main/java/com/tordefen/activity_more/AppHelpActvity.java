/*
 * Shows the help menu. onCreate inflates activity_app_help, looks up four row layouts and gives
 * all four the one HelpClickListener built with this activity, so every row tap goes through that
 * one listener. back closes the screen.
 */
package com.tordefen.activity_more;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class AppHelpActvity extends BaseActivity {
	
	private RelativeLayout problemLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout touziLayout;
	private RelativeLayout payLayout;

	/**
	 * Built in the field initializer, before onCreate runs, so it already exists when
	 * bindClickListeners attaches it.
	 */
	private View.OnClickListener clickListener = new HelpClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_help);
		// findViews must run first, because bindClickListeners uses the fields it assigns;
		// swapping the two calls would throw NullPointerException.
		findViews();
		bindClickListeners();
	}
	
	private void bindClickListeners(){
		problemLayout.setOnClickListener(clickListener);
		accountLayout.setOnClickListener(clickListener);
		touziLayout.setOnClickListener(clickListener);
		payLayout.setOnClickListener(clickListener);
	}

	private void findViews() {
		problemLayout = (RelativeLayout) findViewById(R.id.help_problem);
		accountLayout = (RelativeLayout) findViewById(R.id.help_account);
		touziLayout = (RelativeLayout) findViewById(R.id.help_touzi);
		payLayout = (RelativeLayout) findViewById(R.id.help_pay);
	}
	
	public void back(View v){
		finish();
	}

}
