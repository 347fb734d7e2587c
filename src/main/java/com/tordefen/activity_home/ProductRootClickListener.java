/*
 * Forwards a tap on the page's root view to the activity's onScreen, passing along the tapped
 * view.
 */
package com.tordefen.activity_home;

import android.view.View;

/**
 * 点击页面空白处：收起软键盘
 */
class ProductRootClickListener implements View.OnClickListener {

	private ProductDetailActivity activity;

	ProductRootClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onScreen(v);
	}
}
