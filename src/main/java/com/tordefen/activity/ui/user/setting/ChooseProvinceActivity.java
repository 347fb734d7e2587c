/*
 * Shows the activity_choose_province layout and nothing more, with no listeners, state or result
 * to return.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.os.Bundle;

import com.tordefen.activity.R;

public class ChooseProvinceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_province);
	}

}
