/*
 * Keeps the home tabs in step with the pager. On a page change it deselects the previous tab and
 * selects the new one. It then recolours every tab so only the selected one is white, and stores
 * the position as currentTab for the next change.
 */
package com.tordefen.activity_home;

import android.support.v4.view.ViewPager;

import com.tordefen.activity.R;

/**
 * 首页翻页：选中对应的选项卡，选中的白字，其余蓝字
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private HomeFragment fragment;

	TabPageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.tabs[fragment.currentTab].setSelected(false);
		fragment.tabs[position].setSelected(true);
		for (int i = 0; i < fragment.tabs.length; i++) {
			fragment.tabs[i].setTextColor(fragment.getResources().getColor(
					i == position ? R.color.back_white : R.color.back_blue));
		}
		fragment.currentTab = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
