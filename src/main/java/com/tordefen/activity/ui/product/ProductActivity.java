/*
 * Hosts two product list fragments in a ViewPager with two text tabs above it. Tapping a tab
 * selects its page, and selecting a page recolors both tabs. The title bar is set up once in
 * onCreate. init runs on every onResume and rebuilds the fragment list, listeners and adapter each
 * time. safe(View) opens CommonHtmlActivity on a fixed page address, and key-down events are not
 * passed to the superclass.
 */
package com.tordefen.activity.ui.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.BaseTwoActivity;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.product.fragment.LiCaiProduct;
import com.tordefen.activity.ui.product.fragment.SanBiaoProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseTwoActivity {

	private RelativeLayout layouttop;
	private TextView titleLeft;
	private TextView titleMiddle;
	private ViewPager viewPager;
	/**
	 * Page positions follow this list's order: 0 is LiCaiProduct and 1 is SanBiaoProduct. The tab
	 * click handlers and onPageSelected depend on that order.
	 */
	private List<Fragment> fragmentList;
	private LiCaiProduct liCaiProduct;
	private SanBiaoProduct sanBiaoProduct;
	private TextView licai,sanbiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because init is called here instead of in onCreate, returning to this screen builds new
		// fragments and a new adapter each time.
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	protected void init(){
		viewPager=(ViewPager) findViewById(R.id.product_viewpager);
		fragmentList=new ArrayList<Fragment>();
		liCaiProduct=new LiCaiProduct();
		// Only LiCaiProduct is given a context here. It falls back to getActivity() when none is
		// set.
		liCaiProduct.setContext(ProductActivity.this);
		sanBiaoProduct=new SanBiaoProduct();
		licai=(TextView)findViewById(R.id.product_licai);
		sanbiao=(TextView)findViewById(R.id.product_sanbiao);
		fragmentList.add(liCaiProduct);
		fragmentList.add(sanBiaoProduct);
        // FragmentPagerAdapter first looks up fragments already attached to this FragmentManager
        // for each position. It calls getItem, and so uses fragmentList, only for positions it has
        // no fragment for yet.
        viewPager.setAdapter(new myFragmentAdapter(getSupportFragmentManager()));
		licai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		sanbiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		// ViewPager does not call onPageSelected for the initial page 0. The tab colors before the
		// first page change therefore come from the layout.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if(position==0){
					// Opaque red marks the selected tab and opaque black marks the
					// other one.
					licai.setTextColor(Color.RED);
					sanbiao.setTextColor(Color.BLACK);
				} else if(position==1){
					licai.setTextColor(Color.BLACK);
					sanbiao.setTextColor(Color.RED);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void setTitle() {
		layouttop = (RelativeLayout) findViewById(R.id.top_layout);
		titleLeft = (TextView) layouttop.findViewById(R.id.tile_left_view);
		titleLeft.setVisibility(View.GONE);
		titleMiddle = (TextView) layouttop.findViewById(R.id.title_middle_view);
		layouttop.setBackgroundResource(R.drawable.img_title_bg1);
		titleMiddle.setTextColor(getResources().getColor(R.color.product_text_blank));
		titleMiddle.setText(R.string.product_title_name);
	}

	/**
	 * The single View parameter is the signature a layout android:onClick handler needs. The page
	 * address is passed under the "url" extra.
	 */
	public void safe(View view){
		Intent intent = new Intent(ProductActivity.this,CommonHtmlActivity.class);
		intent.putExtra("url", "http://app.finance.example/more-safe.html");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key without calling the superclass skips the default key-down
		// handling, including the back key's.
		return false;
	}
	/**
	 * Positions index straight into fragmentList, so the page count is that list's size, two after
	 * init.
	 */
	public class myFragmentAdapter extends FragmentPagerAdapter{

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
}
