/*
 * Shows the static activity_contact_we layout; back(View) finishes the activity.
 */
package com.tordefen.activity_more;

import android.os.Bundle;
import android.view.View;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class ContactWeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_we);
	}

	/**
	 * Public with a single View parameter, the signature an android:onClick handler declared in
	 * XML requires.
	 */
	public void back(View v) {
		finish();
	}
}
