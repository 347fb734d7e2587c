/*
 * TextView that counts from 0 up to the number in its current text by posting a Runnable on the
 * view every 30ms. startRun reads and parses the text, resets the step and posts the first frame.
 * Each frame shows targetValue * step / runCount with two decimals, until the last frame puts back
 * the original text.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字滚动的TextView：先setText(目标数值)，再setRunCount(步数)，startRun()后从0逐步涨到目标值
 */
public class NumberRunView extends TextView {

	private static final int FRAME_DELAY_MS = 30; // 每步间隔

	private int runCount = 30; // 步数
	private String target; // 最终显示的文字
	private double targetValue;
	private int step;
	private DecimalFormat format = new DecimalFormat("0.00");

	public NumberRunView(Context context) {
		super(context);
	}

	public NumberRunView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberRunView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	/**
	 * 从0开始滚动到当前文字表示的数值；文字不是数字时不滚动
	 */
	public void startRun() {
		// Cancels a run already in progress; because there is only one Runnable instance, two
		// frame chains never update the text together.
		removeCallbacks(runnable);
		target = getText().toString();
		try {
			// Commas are removed before parsing, so "1,200" counts toward 1200. Text that still
			// fails to parse is left unchanged and nothing starts, though any run in progress has
			// already been cancelled.
			targetValue = Double.parseDouble(target.replace(",", ""));
		} catch (NumberFormatException e) {
			return;
		}
		if (runCount <= 0) {
			return;
		}
		step = 0;
		post(runnable);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			step++;
			// Example with text "300" and runCount 30: frame 1 shows "10.00", frame 15 shows
			// "150.00", and frame 30 puts back "300".
			if (step >= runCount) {
				setText(target);
			} else {
				setText(format.format(targetValue * step / runCount));
				postDelayed(this, FRAME_DELAY_MS);
			}
		}
	};
}
