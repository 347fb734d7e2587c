/*
 * ScrollView that passes every scroll position change to one optional ScrollViewListener, after
 * the ScrollView itself has handled the change.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class xScrollView extends ScrollView {

	/**
	 * Holds at most one listener: setting a new one replaces it, and null stops the notifications.
	 */
	private ScrollViewListener scrollViewListener = null;

	public xScrollView(Context context) {
		super(context);
	}

	public xScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public xScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// Passes the new x and y, then the old ones, in pixels; e.g. scrolling 40px down from
			// the top gives y 40 and oldy 0.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface ScrollViewListener {
		void onScrollChanged(xScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
