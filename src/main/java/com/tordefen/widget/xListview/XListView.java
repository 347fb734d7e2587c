/*
 * Same-named subclass in another package; it only forwards its three constructors to
 * com.tordefen.widget.XListView and adds no behavior.
 */
package com.tordefen.widget.xListview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与com.tordefen.widget.XListView是同一个列表（下拉刷新、上拉加载更多）
 */
public class XListView extends com.tordefen.widget.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
