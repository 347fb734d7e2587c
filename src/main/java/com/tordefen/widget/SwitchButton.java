/*
 * UISwitchButton subclass whose performClick toggles the state and then calls the stored
 * OnClickListener itself, without calling super.performClick.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑动开关，即UISwitchButton；
 * 点击时先切换状态再通知OnClickListener（与CheckBox一致），监听里读到的是新状态
 */
public class SwitchButton extends UISwitchButton {

	/**
	 * Copy of the listener passed to setOnClickListener, kept because performClick calls it
	 * directly.
	 */
	private OnClickListener clickListener;

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context) {
		super(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		clickListener = l;
	}

	@Override
	public boolean performClick() {
		toggle();
		if (clickListener != null) {
			clickListener.onClick(this);
			// Returns true only when a listener ran; the toggle happens even when there is none.
			return true;
		}
		return false;
	}
}
