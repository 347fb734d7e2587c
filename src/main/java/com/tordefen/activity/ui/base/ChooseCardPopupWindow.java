/*
 * Popup that shows a view built by the caller across the full screen width at the view's own
 * height. It is focusable, closes when the user touches outside it and animates with
 * R.style.bottom_anim_style.
 */
package com.tordefen.activity.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordefen.activity.R;

/**
 * 从底部弹出的选择框（选银行卡、省、市等），内容由调用者传入
 */
public class ChooseCardPopupWindow extends PopupWindow {

	/**
	 * @param context 所在的Activity
	 * @param contentView 弹出的内容
	 * @param itemsOnClick 点击内容空白处的监听
	 */
	public ChooseCardPopupWindow(Activity context, View contentView, View.OnClickListener itemsOnClick) {
		super(context);
		// The listener is set on the content view itself, so it fires for taps that its child
		// views do not consume.
		contentView.setOnClickListener(itemsOnClick);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点外面可关闭
		setOutsideTouchable(true);
		// A transparent background lets the content's own background show; on older Android
		// versions, PopupWindow needs some background before outside touches can dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.bottom_anim_style);
	}
}
