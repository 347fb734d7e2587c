/*
 * Home screen with two pages, ManageMoneyFragment and InvestFragment, in a ViewPager under two
 * text tabs. onCreate builds the fragment list once; onCreateView inflates the layout, sets up the
 * tabs and connects the pager. Tab clicks move the pager, and TabPageChangeListener gets this
 * fragment so it can reach the package-visible tabs and currentTab. onDetach clears the support
 * Fragment's private child manager by reflection.
 */
package com.tordefen.activity_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.adapter.FragmentAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页， 包括理财计划和理财产品
 */
public class HomeFragment extends Fragment {
	private ViewPager viewPager;
	private TextView planTab, investTab;
	private ManageMoneyFragment manageMoneyFragment;
	private InvestFragment investFragment;
	List<Fragment> fragments;
	TextView[] tabs;
	private int pendingTab;
	int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化fragments
		fragments = new ArrayList<Fragment>();
		manageMoneyFragment = new ManageMoneyFragment();
		investFragment = new InvestFragment();

		fragments.add(manageMoneyFragment);
		fragments.add(investFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means the container's layout parameters are not applied to the inflated
		// view.
		View view = inflater.inflate(R.layout.fragment_home, null);

		// 选项卡及按钮的点击事件监听器
		planTab = (TextView) view.findViewById(R.id.money_plan);
		investTab = (TextView) view.findViewById(R.id.money_invest);
		// The plan tab starts selected to match currentTab = 0.
		planTab.setSelected(true);

		tabs = new TextView[] { planTab, investTab };
		tabs[0].setTextColor(getResources().getColor(R.color.back_white));
		tabs[1].setTextColor(getResources().getColor(R.color.back_blue));

		planTab.setOnClickListener(new TabClickListener());
		investTab.setOnClickListener(new TabClickListener());

		// viewPager
		viewPager = (ViewPager) view.findViewById(R.id.vpager_home);
		// The child fragment manager is used because the pages are nested inside this fragment.
		viewPager.setAdapter(new FragmentAdapter(
				this.getChildFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		return view;
	}

	class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.money_plan:
				pendingTab = 0;
				break;

			case R.id.money_invest:
				pendingTab = 1;
				break;

			default:
				break;
			}

			// Tapping the tab that is already current does nothing; an unknown view id leaves
			// pendingTab as it was, so nothing changes either.
			if (pendingTab != currentTab) {
				// Clear the old tab's selection before marking the new one, then update currentTab
				// so the next click compares against the page now showing.
				tabs[currentTab].setSelected(false);
				tabs[pendingTab].setSelected(true);
				viewPager.setCurrentItem(pendingTab);
				currentTab = pendingTab;
			}
		}
	}

	/* 分离后通过反射将 support-v4 Fragment 的 mChildFragmentManager 置空 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			// The checked reflection exceptions are rethrown as RuntimeException, so a support
			// library without this field fails at detach instead of being ignored.
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
