/*
 * Hosts MoreFragment in activity_more under a title bar whose left view is hidden and whose middle
 * text is the "more" tab title.
 */
package com.tordefen.activity.ui.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.BaseTwoActivity;
import com.tordefen.activity_more.MoreFragment;

/**
 * 更多：页面内容由 MoreFragment 提供
 */
public class MoreActivity extends BaseTwoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitle();
		// The fragment is added only on first creation. On recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.more_content, new MoreFragment()).commit();
		}
	}

	public void setTitle() {
		RelativeLayout layouttop = (RelativeLayout) findViewById(R.id.top_layout);
		layouttop.findViewById(R.id.tile_left_view).setVisibility(View.GONE);
		((TextView) layouttop.findViewById(R.id.title_middle_view)).setText(R.string.tab_more);
	}

	/**
	 * 返回键交给标签页处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the activity's default handling for every
		// key, Back included.
		return false;
	}
}
