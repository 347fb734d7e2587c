/*
 * Shows the text in a PopupWindow as a drop-down under anchor, then dismisses it after the given
 * number of seconds through a Handler on the calling thread's looper.
 */
package com.tordefen.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在某个View下方弹出的提示，显示几秒后自动消失
 */
public class myToast {

	/**
	 * @param activity 所在的Activity
	 * @param msg 提示文字
	 * @param anchor 提示显示在它的下方
	 * @param seconds 显示的秒数
	 */
	public static void showPopupWindow(Activity activity, String msg, View anchor, int seconds) {
		// Nothing is shown for an activity that is finishing.
		if (activity.isFinishing()) {
			return;
		}
		TextView text = new TextView(activity);
		text.setText(msg);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xCC333333);
		// 8dp of padding: at density 2 that is 16px on each side.
		int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		final PopupWindow popupWindow = new PopupWindow(text,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
		// new Handler() binds to the current thread's Looper, so the caller must be on a thread
		// that has one, such as the main thread. The delay is computed in long: 3 seconds gives
		// 3000ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// dismiss is skipped when the window is no longer showing.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}, seconds * 1000L);
	}
}
