/*
 * Shows the guide's enter button on the page at index LAST_PAGE and hides it with GONE on every
 * other page; scroll callbacks are ignored.
 */
package com.tordefen.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页翻页：只在最后一页显示进入按钮
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	/** 最后一页（共 3 页） */
	private static final int LAST_PAGE = 2;

	private WelcomeActivity activity;

	PageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0, so position 2 is the third page; if the page count changes,
		// LAST_PAGE must change with it.
		activity.loginButton.setVisibility(position == LAST_PAGE ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
