/*
 * Vertical LinearLayout that puts an inflated refresh header at child index 0, above the content
 * child at index 1, and hides it with a negative top margin equal to its height.
 * onInterceptTouchEvent takes over a gesture once it moves down past the touch slop while the
 * content cannot scroll up; onTouchEvent then moves the header margin by half of the finger
 * travel. On release, a margin of 0 or more starts a refresh and calls the RefreshListener, and
 * anything less collapses the header. While a refresh runs, drags are ignored until finishRefresh
 * clears the flag and hides the header.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordefen.activity.R;

/**
 * 下拉刷新容器（竖直的LinearLayout）
 * 布局里的子View是内容（通常是一个ScrollView）；内容滚到顶端时继续下拉，
 * 拉出顶部的刷新头，超过刷新头高度后松手开始刷新，刷新完由调用者调用finishRefresh()。
 */
public class NLPullRefreshView extends LinearLayout {

	/**
	 * Finger travel is divided by this value: a 30px drag moves the header 15px.
	 */
	private final static float OFFSET_RADIO = 2f; // 下拉阻尼

	private View mRefreshView;
	private TextView mRefreshHint;
	private ProgressBar mRefreshProgress;
	/**
	 * Read from the header layout's height attribute. The hiding margin, the lower clamp and the
	 * release test all rely on it.
	 */
	private int mRefreshHeight;
	private int mTouchSlop;
	/**
	 * Raw Y of the down event; the slop test measures from here, not from the last move.
	 */
	private float mDownY;
	private float mLastY;
	private boolean mIsDragging = false;
	private boolean mIsRefreshing = false;
	private RefreshListener mRefreshListener;

	public NLPullRefreshView(Context context) {
		super(context);
		init(context);
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 刷新头放在最上面，用负的topMargin藏起来
		mRefreshView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		mRefreshHint = (TextView) mRefreshView.findViewById(R.id.refresh_hint);
		mRefreshProgress = (ProgressBar) mRefreshView.findViewById(R.id.refresh_progress);
		mRefreshHeight = mRefreshView.getLayoutParams().height;
		LayoutParams lp = (LayoutParams) mRefreshView.getLayoutParams();
		// topMargin = -height pushes the header entirely above the container's top, so only the
		// content shows until a drag.
		lp.topMargin = -mRefreshHeight;
		addView(mRefreshView, 0, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 刷新完成，收起刷新头
	 */
	public void finishRefresh() {
		mIsRefreshing = false;
		setHeaderMargin(-mRefreshHeight);
	}

	/**
	 * 内容是否已在顶端
	 */
	private boolean isContentAtTop() {
		// With no content child there is nothing to scroll, so any downward drag may pull the
		// header.
		if (getChildCount() < 2) {
			return true;
		}
		// canScrollVertically(-1) is false once the content cannot scroll further up, that is,
		// when it is at its top.
		return !getChildAt(1).canScrollVertically(-1);
	}

	private int getHeaderMargin() {
		return ((LayoutParams) mRefreshView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		// Only the lower bound is clamped, so the header can be pulled past margin 0, which adds
		// space above it.
		if (margin < -mRefreshHeight) {
			margin = -mRefreshHeight;
		}
		LayoutParams lp = (LayoutParams) mRefreshView.getLayoutParams();
		lp.topMargin = margin;
		mRefreshView.setLayoutParams(lp);
		if (mIsRefreshing) {
			mRefreshHint.setText("正在刷新...");
			mRefreshProgress.setVisibility(View.VISIBLE);
		} else {
			// The hint switches to the release text once the header is fully out (margin >= 0),
			// the same test the release branch in onTouchEvent uses.
			mRefreshHint.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			mRefreshProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y is used throughout, so the moving header does not shift the reference
			// point.
			mDownY = ev.getRawY();
			mLastY = mDownY;
			// A new gesture starts undragged, so the down event itself still goes to the children.
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容在顶端且向下拉时，由本容器接管
			if (!mIsRefreshing && ev.getRawY() - mDownY > mTouchSlop && isContentAtTop()) {
				// Only downward travel beyond the slop counts. mLastY restarts here so that the
				// header does not jump by the slop distance.
				mLastY = ev.getRawY();
				mIsDragging = true;
			}
			break;
		default:
			break;
		}
		// Once this is true, the remaining events of the gesture go to onTouchEvent instead of to
		// the children.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// Returning true on down (which reaches here only when no child consumed it) keeps the
			// rest of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsRefreshing) {
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Example with a 60px header: from -60, a 3px move gives (int)(-60 + 1.5) = -58.
				// About 120px of drag brings the margin to 0.
				setHeaderMargin((int) (getHeaderMargin() + deltaY / OFFSET_RADIO));
			}
			return true;
		default:
			// 松手：拉出全部刷新头就刷新，否则收回
			mIsDragging = false;
			// Every action other than down and move, such as up or cancel, ends the drag.
			if (!mIsRefreshing) {
				if (getHeaderMargin() >= 0) {
					mIsRefreshing = true;
					// Snapping to 0 shows exactly the whole header while onRefresh runs; it stays
					// there until finishRefresh.
					setHeaderMargin(0);
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh(this);
					}
				} else {
					setHeaderMargin(-mRefreshHeight);
				}
			}
			return true;
		}
	}

	/**
	 * 刷新回调
	 */
	public interface RefreshListener {
		public void onRefresh(NLPullRefreshView view);
	}
}
