/*
 * ListView with a pull-down header and a load-more footer, both driven from onTouchEvent before
 * the ListView's own handling. The header is a container whose height grows with downward drags at
 * the top of the list; releasing it above the header content's height starts a refresh. The footer
 * is added on the first setAdapter and shown by setPullLoadEnable(true); a tap on it, or an upward
 * drag of more than 50dp at the end of the list, starts a load. Both actions call the
 * IXListViewListener, and their flags stay set until stopRefresh or stopLoadMore.
 */
package com.tordefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordefen.activity.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部：在列表顶端下拉超过头部高度后松手开始刷新；
 * 底部：点击“查看更多”或在列表底端上拉后松手开始加载更多。
 * 结束后由调用者调用stopRefresh()/stopLoadMore()。
 */
public class XListView extends ListView {

	/**
	 * Example: a 90px downward drag adds 50px to the header height.
	 */
	private final static float OFFSET_RADIO = 1.8f; // 下拉阻尼
	/**
	 * Converted to pixels with the screen density in initWithContext.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50; // 上拉多少dp开始加载

	/**
	 * -1 means no gesture is being tracked; onTouchEvent then takes the current Y as the starting
	 * point.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Fixed height of the header content. It serves as the release threshold and as the header
	 * height kept during a refresh.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Upward finger travel summed while the list shows its last position; it is compared with
	 * mPullLoadDelta on release.
	 */
	private float mPullUpDistance;
	private int mPullLoadDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部容器的高度从0开始，随下拉变化
		mHeaderView = new LinearLayout(context);
		// Bottom gravity keeps the content aligned to the container's bottom, so a partly pulled
		// header shows the lower part of its content.
		mHeaderView.setGravity(android.view.Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		mHeaderView.addView(mHeaderContent);
		// Height 0 hides the header until a drag; what changes from then on is this height, not
		// the visibility.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable. It counts in getCount and in positions, so position 0 is this
		// header.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(mFooterContent);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		// 默认不显示加载更多
		mFooterContent.setVisibility(View.GONE);

		// Example: 50dp at density 2 is 100px of upward drag.
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在setAdapter之前
		if (!mIsFooterReady) {
			// The flag keeps repeated setAdapter calls from adding the footer twice, and the
			// footer goes in before super.setAdapter.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 开启或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the header content's space; the container height still controls how much
		// of it shows.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 开启或关闭加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Enabling clears any pending load state and resets the footer text.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterLoading(false);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/**
	 * 设置上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Heights below 0 become 0, so an upward drag can shrink the header only until it is
		// hidden.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
		if (mPullRefreshing) {
			mHeaderHint.setText("正在加载...");
			mHeaderProgress.setVisibility(View.VISIBLE);
		} else {
			// The text changes only when the height is strictly above the content height, the same
			// test the release uses.
			mHeaderHint.setText(height > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
			mHeaderProgress.setVisibility(View.GONE);
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterHint.setText(loading ? "正在加载..." : "查看更多");
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// Fixes the header at exactly its content height for as long as the refresh runs.
		setHeaderHeight(mHeaderContentHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Taps and pulls are ignored while loading is disabled or already running, so one load
		// never calls onLoadMore twice.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose down event never reached this method.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// Each gesture starts its upward sum from 0.
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is pulled when the first position (the header) is visible and either the
			// header is already out or the finger moves down; once the header is out, upward moves
			// shrink it. Otherwise, when the last position (the footer, since getCount includes
			// it) is visible and the finger moves up, the negative deltaY is subtracted, adding to
			// the upward sum.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// 顶端下拉，拉出头部
				setHeaderHeight((int) (getVisibleHeaderHeight() + deltaY / OFFSET_RADIO));
				// setSelection(0) keeps the list at its top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// 底端上拉
				mPullUpDistance -= deltaY;
			}
			break;
		default:
			// 松手
			mLastY = -1;
			// Example with a 60px content height: a release at 70px starts a refresh, while 60px
			// or less collapses the header. With pull refresh disabled, the header always
			// collapses.
			if (!mPullRefreshing && getVisibleHeaderHeight() > 0) {
				if (mEnablePullRefresh && getVisibleHeaderHeight() > mHeaderContentHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// Example: at density 2, more than 100px of summed upward travel starts a load.
			if (mPullUpDistance > mPullLoadDelta) {
				startLoadMore();
			}
			mPullUpDistance = 0;
			break;
		}
		// The ListView still receives every event, so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 同一个回调接口的另一个名字
	 */
	public interface XListViewListener extends IXListViewListener {
	}
}
