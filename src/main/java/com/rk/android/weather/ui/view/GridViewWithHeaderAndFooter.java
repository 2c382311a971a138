package com.rk.android.weather.ui.view;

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
import java.util.List;

/**
 * GridView with full-width footer rows below the items, like ListView.addFooterView. The last
 * item row is padded with invisible cells; each footer takes the first cell of its own row and
 * spreads over the whole width.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Footers are kept in the order added, each wrapping the added view as its only child.
	 */
	private List<FooterLayout> footers = new ArrayList<FooterLayout>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加尾部视图
	 */
	public void addFooterView(View v) {
		FooterLayout layout = new FooterLayout(getContext());
		layout.addView(v);
		footers.add(layout);
		// With no adapter yet, the footer appears once setAdapter is called.
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 移除尾部视图
	 * @return false when v is not a footer
	 */
	public boolean removeFooterView(View v) {
		for (int i = 0; i < footers.size(); i++) {
			// The match is by identity on the wrapped view, not on the wrapper.
			if (footers.get(i).getChildAt(0) == v) {
				// This also detaches v from its wrapper, so v can be added elsewhere.
				footers.remove(i).removeView(v);
				if (footerAdapter != null) {
					footerAdapter.notifyDataSetChanged();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the grid; any other adapter is wrapped so the footers follow its
		// items.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With auto_fit the column count is known only now; the padding cells depend on it.
		if (footerAdapter != null && footerAdapter.columns != columns()) {
			footerAdapter.columns = columns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// getNumColumns is AUTO_FIT (-1) until the grid is measured. At least one column keeps the
		// modulo arithmetic from dividing by zero.
		return Math.max(1, getNumColumns());
	}

	/**
	 * Holds a footer at the full width of the grid, whatever cell width the grid gives it.
	 */
	private class FooterLayout extends FrameLayout {

		FooterLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The footer takes the grid's full inner width, ignoring the column width passed in.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// the first cell may be inset by column spacing; the footer starts at the grid's padding
			int gridLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
			if (left != gridLeft) {
				// This shifts the footer so it starts at the grid's left padding.
				offsetLeftAndRight(gridLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * Empty cell beside a footer, as high as that footer so the row is.
	 */
	private static class FooterFiller extends View {
		private final View footer;

		FooterFiller(Context context, View footer) {
			super(context);
			this.footer = footer;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width comes from the cell; the height is copied from the footer's last
			// measurement.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), footer.getMeasuredHeight());
		}
	}

	/**
	 * Items, then invisible cells up to the end of the row, then one row per footer.
	 */
	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		int columns = columns();

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		/** Items plus the padding cells of the last item row. */
		private int itemCells() {
			int count = adapter.getCount();
			// For example, 7 items in 3 columns give 7 + 2 = 9 cells, while 6 items give 6. An
			// empty adapter gets no padding cells.
			return count + (columns - count % columns) % columns;
		}

		@Override
		public int getCount() {
			// Each footer takes one full row of columns cells.
			return itemCells() + footers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Padding cells and footer cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		/**
		 * Padding cells and footer rows are not recycled.
		 */
		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE stops the grid from handing footer wrappers or padding cells
			// back as convertViews.
			return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = adapter.getCount();
			if (position < count) {
				return adapter.getView(position, convertView, parent);
			}
			if (position < itemCells()) {
				// a copy of the last item keeps the row's height
				View view = adapter.getView(count - 1, null, parent);
				view.setVisibility(View.INVISIBLE);
				return view;
			}
			int footerCell = position - itemCells();
			// For example, with 3 columns, footerCell 4 is in footer row 1 at cell 1, which is a
			// filler.
			FooterLayout footer = footers.get(footerCell / columns);
			if (footerCell % columns == 0) {
				return footer;
			}
			// A new filler is created on every call.
			return new FooterFiller(parent.getContext(), footer);
		}
	}
}
