/*
 * Hosts two swipeable pages, invested records and records being repaid, with a text tab above
 * each. setupTabs builds the tab array and the fragment list in the same order, so index 0 is
 * InvestedFragment and index 1 is RepayingFragment. currentTab always points at the highlighted
 * tab. Swiping goes through onPageSelected and tapping through onTitleClick, and both recolour the
 * tabs the same way.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.R;
import com.tordefen.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:投资明细
 */
public class InvestMoDetailActivity extends FragmentActivity {
	@ViewInject(R.id.vpager_invest_detail)
	private ViewPager viewPager;
	@ViewInject(R.id.title_invested)
	private TextView investedTab;
	@ViewInject(R.id.title_repaying)
	private TextView repayingTab;
	TextView[] tabs;
	private List<Fragment> fragments;
	private int pendingTab = 0;
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_money_detail);
		// Must follow setContentView, since it fills the ViewInject fields from the inflated
		// layout that setupTabs reads.
		ViewUtils.inject(this);

		setupTabs();
	}

	/**
	 * 设置页签
	 */
	public void setupTabs() {
		tabs = new TextView[] { investedTab, repayingTab };
		// The selected tab uses back_white text and the other uses back_blue; tab 0 starts
		// selected.
		tabs[0].setTextColor(getResources().getColor(R.color.back_white));
		tabs[1].setTextColor(getResources().getColor(R.color.back_blue));
		RepayingFragment repayingFragment = new RepayingFragment();
		InvestedFragment investedFragment = new InvestedFragment();
		fragments = new ArrayList<Fragment>();
		fragments.add(investedFragment);
		fragments.add(repayingFragment);
		viewPager.setAdapter(new FragmentAdapter(
				getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The new tab is selected before the old one is cleared, and currentTab moves only
				// after both tabs are recoloured.
				pendingTab = position;
				tabs[pendingTab].setSelected(true);
				tabs[currentTab].setSelected(false);
				tabs[currentTab].setTextColor(getResources().getColor(R.color.back_blue));
				tabs[pendingTab].setTextColor(getResources().getColor(R.color.back_white));
				currentTab = pendingTab;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabs[currentTab].setSelected(true);
	}

	/**
	 * tab点击
	 * 
	 * @param v
	 */
	public void onTitleClick(View v) {
		switch (v.getId()) {
		case R.id.title_invested:
			pendingTab = 0;
			break;
		case R.id.title_repaying:
			pendingTab = 1;
			break;
		}

		// Tapping the tab already shown changes nothing. Tapping tab 1 while on 0, for example,
		// recolours both tabs and moves the pager to page 1.
		if (pendingTab != currentTab) {
			tabs[pendingTab].setSelected(true);
			tabs[currentTab].setSelected(false);
			tabs[currentTab].setTextColor(getResources().getColor(R.color.back_blue));
			tabs[pendingTab].setTextColor(getResources().getColor(R.color.back_white));
			viewPager.setCurrentItem(pendingTab);
			currentTab = pendingTab;
		}
	}

	public void back(View v) {
		finish();
	}
}
