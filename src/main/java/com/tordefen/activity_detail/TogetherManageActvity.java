/*
 * Static screen that only shows its layout and closes when back is tapped.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.view.View;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

/**同进同退管理*/
public class TogetherManageActvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tegether_manage);
	}

	public void back(View v) {
		this.finish();
	}

}
