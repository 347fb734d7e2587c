/*
 * Pages a fixed list of Fragments for a ViewPager through FragmentPagerAdapter. getItem and
 * getCount read straight from that list, and the instantiateItem and destroyItem overrides only
 * delegate to the superclass.
 */
package com.tordefen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	
	/**
	 * This constructor leaves fragments null, so getItem and getCount throw NullPointerException
	 * unless the two-argument constructor is used.
	 */
	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments){
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
