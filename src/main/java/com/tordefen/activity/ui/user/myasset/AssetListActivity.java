/*
 * Shows the user's assets on two swipeable pages, SuodingFragment first and TuichuFragment second,
 * under two tab views. Tapping a tab selects it and moves the pager; swiping fires onPageSelected,
 * which updates the tab selection, so both paths keep tabs and page in step.
 */
package com.tordefen.activity.ui.user.myasset;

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

import java.util.ArrayList;
import java.util.List;

public class AssetListActivity extends FragmentActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{

	private Context mContext;
	private TextView mLeftView ,mTitle;
	private View mLockedTitle,mQuitedTitle;
	/**
	 * initView fills this with exactly two fragments; the adapter reads it by position, so indexes
	 * 0 and 1 match the lock and quited tabs.
	 */
	List<Fragment> fragmentList;
	private ViewPager mViewPager;
	private myFragmentAdapter mPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_list);
		mContext = this;
		// initView must run before the adapter is set, because it creates fragmentList and looks
		// up mViewPager.
		initView();
		mPagerAdapter = new myFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
	}
	
	
	private void initView() {
		fragmentList = new ArrayList<Fragment>();
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_my_asset);
		
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		SuodingFragment fragment1 = new SuodingFragment(this);
		TuichuFragment  fragment2 = new TuichuFragment(this);
		
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		mLockedTitle = findViewById(R.id.lock_view);
		// The first tab starts selected to match the pager's initial page 0.
		mLockedTitle.setSelected(true);
		mLockedTitle.setOnClickListener(this);
		mQuitedTitle = findViewById(R.id.quited_view);
		mQuitedTitle.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.lock_view:
			mLockedTitle.setSelected(true);
			mQuitedTitle.setSelected(false);
			// setCurrentItem also fires onPageSelected when the page changes, which applies the
			// same selection again.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.quited_view:
			mLockedTitle.setSelected(false);
			mQuitedTitle.setSelected(true);
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	public class myFragmentAdapter extends FragmentPagerAdapter {
		public myFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page returns the fragment built once in initView rather than a new instance.
			return fragmentList.get(position);
		}
		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int index) {
		// Only indexes 0 and 1 can occur, matching the two fragments in fragmentList.
		switch (index) {
		case 0:
			mLockedTitle.setSelected(true);
			mQuitedTitle.setSelected(false);
			break;
		case 1:
			mLockedTitle.setSelected(false);
			mQuitedTitle.setSelected(true);
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}

	
}
