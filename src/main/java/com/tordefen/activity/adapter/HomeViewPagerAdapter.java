/*
 * Pager adapter over a fixed list of image views, one page per view. Each page is the view itself,
 * added to the pager when it is instantiated and removed when it is destroyed.
 */
package com.tordefen.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 首页轮播图
 */
public class HomeViewPagerAdapter extends PagerAdapter {

	private List<SmartImageView> imageViews;

	public HomeViewPagerAdapter(List<SmartImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews == null ? 0 : imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is reused for a position, so destroyItem must have removed it
		// before it is added again; Android refuses to add a view that already has a parent.
		SmartImageView iv = imageViews.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
