/*
 * Adds nothing to BounceScrollView; its only constructor takes a context plus XML attributes,
 * which is the one layout inflation calls.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 有弹性的ScrollView，与BounceScrollView（边界回滚的ScrollView）是同一个控件
 */
public class ElasticScrollView extends BounceScrollView {

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
