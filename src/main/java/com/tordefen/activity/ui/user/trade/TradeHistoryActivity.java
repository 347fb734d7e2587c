/*
 * Hosts five trade-history lists in a ViewPager under a row of five tab views and keeps the
 * highlighted tab in step with the visible page. The fragments are built once in onCreate and
 * stored in fragmentList, whose order fixes each page index, and myFragmentAdapter hands them out
 * by position. A tab click moves the pager and sets the selected states itself, while a swipe
 * reaches onPageSelected, which sets the same states for the new page. The title bar's left view
 * closes the activity.
 */
package com.tordefen.activity.ui.user.trade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.adapter.TradeAdapter;
import com.tordefen.activity.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private TextView mLeftView;
	private TextView mTitle;
	private View mAllTradeTitle;
	private View mBuyTitle;
	private View mRechargeTitle;
	private View mRedemptionTitle;
	private View mCasgTitle;
	private Context mContext;
	private TradeAdapter mTradeAdapter;
	/**
	 * Page order shared by onClick and onPageSelected: all, buy, recharge, redemption, cash.
	 */
	List<Fragment> fragmentList;
	AllTradeFragment fragment1;
	BuyFragment fragment2;
	RechargeFragment fragment3;
	CashFragment fragment4;
	RedemptionFragment fragment5;
	private ViewPager mViewPager;

	/**
	 * Serves the prebuilt fragments by index, so the page count equals fragmentList's size, five
	 * here.
	 */
	public class myFragmentAdapter extends FragmentPagerAdapter {

		public myFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_history);
		mTradeAdapter = new TradeAdapter(this);
		mContext = this;
		fragmentList = new ArrayList<>();
		// Each fragment receives this activity as context; the two list fragments shown replace it
		// with getActivity() once their views are created.
		fragment1 = new AllTradeFragment(this);
		fragment2 = new BuyFragment(this);
		fragment3 = new RechargeFragment(this);
		fragment4 = new CashFragment(this);
		fragment5 = new RedemptionFragment(this);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		// Redemption is added before cash, making it page 3 and cash page 4, which matches the tab
		// cases in onClick and onPageSelected.
		fragmentList.add(fragment5);
		fragmentList.add(fragment4);
		initView();
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
		// the back icon would not show.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_trade_history);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mAllTradeTitle = findViewById(R.id.all_trade);
		// Page 0 shows first and onPageSelected does not fire for the starting page, so its tab is
		// marked selected here.
		mAllTradeTitle.setSelected(true);
		mAllTradeTitle.setOnClickListener(this);
		mBuyTitle = findViewById(R.id.buy);
		mBuyTitle.setOnClickListener(this);
		mRechargeTitle = findViewById(R.id.rechange);
		mRechargeTitle.setOnClickListener(this);
		mRedemptionTitle = findViewById(R.id.redemption);
		mRedemptionTitle.setOnClickListener(this);
		mCasgTitle = findViewById(R.id.cash);
		mCasgTitle.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Pages belong to this activity's support fragment manager; the listener set next keeps
		// the tabs in step with swipes.
		mViewPager.setAdapter(new myFragmentAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab case moves the pager and marks only its own tab selected; setCurrentItem also
		// fires onPageSelected when the page changes, which applies the same states.
		switch (v.getId()) {
		// The title bar's left view acts as back and ends the activity.
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.all_trade:
			mViewPager.setCurrentItem(0);
			mAllTradeTitle.setSelected(true);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case R.id.buy:
			mViewPager.setCurrentItem(1);
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(true);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case R.id.rechange:
			mViewPager.setCurrentItem(2);
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(true);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case R.id.redemption:
			mViewPager.setCurrentItem(3);
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(true);
			mCasgTitle.setSelected(false);
			break;
		case R.id.cash:
			mViewPager.setCurrentItem(4);
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(true);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position follows fragmentList order; any index outside 0 to 4 leaves the tab states
		// unchanged.
		switch (position) {
		case 0:
			mAllTradeTitle.setSelected(true);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case 1:
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(true);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case 2:
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(true);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(false);
			break;
		case 3:
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(true);
			mCasgTitle.setSelected(false);
			break;
		case 4:
			mAllTradeTitle.setSelected(false);
			mBuyTitle.setSelected(false);
			mRechargeTitle.setSelected(false);
			mRedemptionTitle.setSelected(false);
			mCasgTitle.setSelected(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
