/*
 * Supplies three welcome pages to a ViewPager from views inflated once in the constructor.
 * instantiateItem attaches the stored view for a position and returns that same view as the page
 * key. That is why isViewFromObject compares by identity and destroyItem can cast the key back to
 * a View to detach it.
 */
package com.tordefen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tordefen.activity.R;

import java.util.ArrayList;
import java.util.List;

public class WelComeViewPagerAdapter extends PagerAdapter
{
	private Context context;
	private List<View> views = new ArrayList<>();

	public WelComeViewPagerAdapter(Context context)
	{
		this.context = context;
		this.views.add(View.inflate(context, R.layout.welcome2, null));
		this.views.add(View.inflate(context, R.layout.welcome3, null));
		this.views.add(View.inflate(context, R.layout.welcome4, null));
	}

	@Override
	public int getCount()
	{
		// Must match the number of views added in the constructor; a larger count would make
		// views.get throw IndexOutOfBoundsException.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(views.get(position));
		return views.get(position);
	}
}
