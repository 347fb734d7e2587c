/*
 * Hosts the reward screen as a two-page ViewPager: the red-packet page and the interest-coupon
 * page. FragmentTabAdapter supplies HongbaoFragment and InterestCouponFragment through their
 * shared getInstance methods. The two title views and the pager keep each other in step. A click
 * on a title calls setCurrentItem, and onPageSelected, which also runs on swipes, moves the
 * selected state to the matching title.
 */
package com.tordefen.activity.ui.user.reward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.R;

public class MyRewardActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Context mContext;
	private TextView mLeftView;
	private TextView mTitle;

	private View mJiaxiTitle;
	private View mHongbaoTitle;
	private FragmentPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * getPageTitle indexes this with position % 2, so both pages map to their own entry.
	 */
	private static final String[] CONTENT = 
	                                {"",""};
	                                    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reward);
		mContext = this;
		initView();
		mPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// A limit of 2 keeps both pages alive once created, so switching tabs does not recreate
		// either fragment.
		mViewPager.setOffscreenPageLimit(2);
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size first.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_my_reward);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mHongbaoTitle = findViewById(R.id.hongbao);
		// Selected at start because the pager opens on page 0, the red-packet page.
		mHongbaoTitle.setSelected(true);
		mHongbaoTitle.setOnClickListener(this);
		mJiaxiTitle = findViewById(R.id.jiaxi);
		mJiaxiTitle.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	class FragmentTabAdapter extends FragmentPagerAdapter {

		public FragmentTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			
			// Even positions give the red-packet fragment and odd positions the coupon fragment;
			// with a count of 2 that means position 0 and position 1.
			switch (position % 2) {
			case 0:
				fragment =HongbaoFragment.getInstance(mContext);
				break;
			case 1:
				fragment = InterestCouponFragment.getInstance(mContext);
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 1 gives index 1 % 2 = 1; the entry is upper-cased before it is returned.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.hongbao:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.jiaxi:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Exactly one of the two title views is selected after each page change.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mHongbaoTitle.setSelected(true);
			mJiaxiTitle.setSelected(false);
			break;
		case 1:
			mHongbaoTitle.setSelected(false);
			mJiaxiTitle.setSelected(true);
			break;
		}
	}
}
