/*
 * Opens the in-app web page for one help-center entry. The clicked view's id picks a page type
 * from 5 to 8, which goes to MroeWebviewActivity as the int extra "TYPE".
 */
package com.tordefen.activity_more;

import android.content.Intent;
import android.view.View;

import com.tordefen.activity.R;

/**
 * 帮助中心各项：打开对应的说明页（TYPE 5-8）
 */
class HelpClickListener implements View.OnClickListener {

	private AppHelpActvity activity;

	HelpClickListener(AppHelpActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int type;
		switch (v.getId()) {
		case R.id.help_problem:
			type = 5;
			break;
		case R.id.help_account:
			type = 6;
			break;
		case R.id.help_touzi:
			type = 7;
			break;
		case R.id.help_pay:
			type = 8;
			break;
		// Any other view id returns before an Intent is built, so a stray click opens nothing.
		default:
			return;
		}
		Intent intent = new Intent(activity, MroeWebviewActivity.class);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}
}
