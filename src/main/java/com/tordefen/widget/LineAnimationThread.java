/*
 * Each run waits 100ms once, then, if LineView.animationStep is below 6, adds one to it and
 * requests a redraw with postInvalidate, which may be called off the UI thread. An interrupt
 * during the wait ends the run with no change.
 */
package com.tordefen.widget;

/**
 * 折线图动画：隔一会儿多画一段折线，画完 6 段为止（每次重绘 LineView 会换一个新线程）
 */
public class LineAnimationThread extends Thread {

	private static final int LAST_STEP = 6; // 7 个点共 6 段
	private static final long STEP_DELAY = 100;

	private LineView lineView;

	public LineAnimationThread(LineView lineView) {
		this.lineView = lineView;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(STEP_DELAY);
		} catch (InterruptedException e) {
			return;
		}
		if (lineView.animationStep < LAST_STEP) {
			lineView.animationStep++;
			lineView.postInvalidate();
		}
	}
}
