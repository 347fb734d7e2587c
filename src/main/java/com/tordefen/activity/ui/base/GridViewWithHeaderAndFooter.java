/*
 * GridView that shows headers and footers spanning whole rows by wrapping the caller's adapter in
 * HeaderFooterAdapter. Cells run as header rows, then the wrapped items padded out to a full row,
 * then footer rows. Each header or footer sits in the first cell of its row, inside a
 * FullWidthLayout that measures to the grid's inner width, and the other cells of that row are
 * PlaceHolders. The column count is read in getCount, and onMeasure triggers a refresh when it
 * differs from the count used last.
 */
package com.tordefen.activity.ui.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以添加头部和底部的GridView：头部、底部各占满一整行
 * （每个头部/底部占一行的第一格并撑满整行宽度，同一行其余格子为空白）
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Holds the wrapper layouts, not the views passed in; the order of adding is the order from
	 * top to bottom.
	 */
	private ArrayList<View> mHeaderViews = new ArrayList<View>();
	private ArrayList<View> mFooterViews = new ArrayList<View>();
	private HeaderFooterAdapter mAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		// Adding after setAdapter refreshes the grid at once; views added before it are picked up
		// when the adapter is set.
		mHeaderViews.add(wrap(v));
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void addFooterView(View v) {
		mFooterViews.add(wrap(v));
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private View wrap(View v) {
		FullWidthLayout layout = new FullWidthLayout(getContext());
		layout.addView(v);
		return layout;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregisters the old wrapper from the previous adapter, so it stops forwarding that
			// adapter's changes.
			mAdapter.release();
		}
		mAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(mAdapter);
	}

	private int getColumns() {
		int columns = getNumColumns();
		// getNumColumns can report a value that is not positive before layout, for example with
		// auto-fit, so 1 is used then.
		return columns > 0 ? columns : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数确定或改变后重新排列头部和底部
		if (mAdapter != null && mAdapter.columns != getColumns()) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 宽度撑满整个GridView的容器
	 */
	private class FullWidthLayout extends FrameLayout {
		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// The grid's inner width; before the grid has been measured this is not positive, and
			// the incoming spec is kept.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 空白格子，高度与同一行的头部/底部相同
	 */
	private class PlaceHolder extends View {
		private View ref;

		public PlaceHolder(Context context, View ref) {
			super(context);
			this.ref = ref;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the full cell width and the height that its header or footer measured last;
			// with no reference view the height is 0, which leaves the row height to the other
			// cells.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					ref == null ? 0 : ref.getMeasuredHeight());
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private ListAdapter adapter;
		int columns = 1;
		private DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Changes in the wrapped adapter are passed on, so the grid refreshes as though the
			// wrapper itself had changed.
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int headerCells() {
			return mHeaderViews.size() * columns;
		}

		private int itemCells() {
			// The item count rounded up to whole rows: for example, 7 items in 3 columns give (7 +
			// 2) / 3 * 3 = 9 cells.
			return (adapter.getCount() + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// getView and the cell helpers use the columns value stored here, so getCount has to
			// run first after a change in columns; every data change notified to the grid leads to
			// that call.
			columns = getColumns();
			// For example, 2 headers, 7 items, 1 footer and 3 columns give 6 + 9 + 3 = 18 cells.
			return headerCells() + itemCells() + mFooterViews.size() * columns;
		}

		/**
		 * 在原adapter中的位置，不是条目时返回-1
		 */
		private int itemPosition(int position) {
			int p = position - headerCells();
			// Padding cells after the last item fall outside the wrapped adapter's count and
			// return -1, like header and footer cells.
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p < 0 ? null : adapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p < 0 ? -1 : adapter.getItemId(p);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because header, footer and placeholder cells are never enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = itemPosition(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			// Header, footer and placeholder cells are kept out of recycling by
			// IGNORE_ITEM_VIEW_TYPE, so the wrapped adapter's type count is enough.
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			// 头部、底部和空白格不复用
			return p < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = itemPosition(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			View row = null;
			if (position < headerCells()) {
				// With 3 columns, positions 0 to 2 map to header 0 and positions 3 to 5 map to
				// header 1; only positions 0 and 3 get the header view itself.
				row = mHeaderViews.get(position / columns);
			} else {
				// With 2 headers, 7 items, 1 footer and 3 columns, position 15 gives f = 0, the
				// first footer. Positions 13 and 14 are padding cells with a negative f and no
				// reference row.
				int f = position - headerCells() - itemCells();
				if (f >= 0) {
					row = mFooterViews.get(f / columns);
				}
				// position now holds the offset inside the footer area; it is negative for padding
				// cells, so they never pass the modulo test.
				position = f;
			}
			if (row != null && position % columns == 0) {
				// The same header or footer instance is returned every time its cell is asked for.
				return row;
			}
			// A new placeholder is created on each call, sized from the row it sits in.
			return new PlaceHolder(parent.getContext(), row);
		}
	}
}
