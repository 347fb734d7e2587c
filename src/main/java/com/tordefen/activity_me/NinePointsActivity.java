/*
 * Inflates the activity_nine_points layout and adds no logic beyond what BaseActivity provides.
 */
package com.tordefen.activity_me;

import android.os.Bundle;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class NinePointsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_points);
	}
}
