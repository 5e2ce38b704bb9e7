/*
 * Extends PagedListView to show a GridPageAdapter, whose rows each hold several items. Callers
 * give page size and total size in items. These are stored here and passed to the parent as row
 * counts, using ceiling division by the adapter's column count. The column count is known only
 * after an adapter is set, so setAdapter replays the stored sizes and row background at that
 * point. Cell clicks come from the adapter as flat item indexes and are forwarded to the standard
 * AdapterView listeners, with the index used as both position and id.
 */
package aym.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import aym.util.log.Logger;
import aym.view.list.PagedListView;

/**
 * 基于 PagedListView 的 GridView，每行显示多个子项
 * 
 */
public class PagedGridView extends PagedListView {

	/**
	 * super.getClass() still returns the runtime class, so subclasses get their own tag.
	 */
	private final String TAG = super.getClass().getSimpleName();
	private GridPageAdapter adapter;
	private int pageSize;
	private long totalSize;
	private int columns;
	private int rowBackground;
	/**
	 * Records whether the fixed variant was used, so setAdapter replays the same variant;
	 * resetPaging clears it.
	 */
	private boolean pageSizeSet = false;

	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	/**
	 * The adapter holds this handler rather than the user listener, which it reads at click time,
	 * so clearing the listener stops calls without rebinding.
	 */
	private ItemClickListener clickHandler = new ItemClickListener() {

		@Override
		public void onItemClick(View view, int index) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(PagedGridView.this, view,
						index, (long)index);
			}
		}
	};

	private ItemLongClickListener longClickHandler = new ItemLongClickListener() {

		@Override
		public void onItemLongClick(View view, int index) {
			// itemLongClickListener may be cleared while this handler is still bound to the
			// adapter.
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(PagedGridView.this, view,
						index, (long)index);
			}
		}

	};

	public PagedGridView(Context context) {
		super(context);
	}

	public PagedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	@Override
	public int getPageSize() {
		return this.pageSize;
	}

	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		// Before an adapter supplies columns, only the item count is kept. With columns, for
		// example, 10 items over 3 columns gives the parent 4 rows.
		if (columns > 0) {
			if (pageSize % columns == 0)
				super.setPageSize(this.pageSize / columns);
			else
				super.setPageSize(this.pageSize / columns + 1);
		}
	}

	@Override
	public void setPageSizeFixed(int pageSize) {
		this.pageSize = pageSize;
		this.pageSizeSet = true;
		if (columns > 0) {
			if (pageSize % columns == 0)
				super.setPageSizeFixed(this.pageSize / columns);
			else
				super.setPageSizeFixed(this.pageSize / columns + 1);
		}
	}

	@Override
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		if (columns > 0) {
			// For example, a total of 7 items over 3 columns tells the parent 3 rows.
			if (totalSize % columns == 0)
				super.setTotalSize(this.totalSize / columns);
			else
				super.setTotalSize(this.totalSize / columns + 1);
		}
	}
 

	@Override
	public void resetPaging() {
		// Also drops the fixed flag, so a later adapter change replays the page size through the
		// non-fixed setter.
		this.pageSizeSet = false;
		super.resetPaging();
	}

	public void setRowBGResId(int resId) {
		this.rowBackground = resId;
		if (this.adapter != null)
			this.adapter.setRowBackground(rowBackground);
	}

	/**
	 * 用于在一行中显示多个子项。pageSize 为项数，会按列数换算为行数
	 * 
	 * @param adapter
	 */
	public void setAdapter(GridPageAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			// Handlers are installed only for listeners already set; setting a listener afterwards
			// installs its handler then.
			bindListeners();
			this.columns = adapter.getColumns(); 
		 
			// Replays any size set before the columns were known. A non-fixed page size of 0 is
			// not replayed.
			if (this.pageSizeSet)
				this.setPageSizeFixed(pageSize);
			else if (this.pageSize > 0)
				this.setPageSize(pageSize);
		 
			// A total of 0 is not forwarded.
			if (this.totalSize != 0)
				this.setTotalSize(totalSize);
		 
			if (this.rowBackground != 0)
				adapter.setRowBackground(rowBackground);			 
		}

		// The parent receives the adapter only after the row-based sizes have been pushed to it.
		super.setAdapter(adapter);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null clears the adapter directly. Any other adapter is cast to GridPageAdapter; if the
		// cast fails, an error is logged and no adapter is set.
		if (adapter == null)
			super.setAdapter(adapter);
		else {
			try {
				setAdapter((GridPageAdapter) adapter);
			} catch (Exception ex) {
				Logger.e(TAG,"adapter不适配，请确定adapter类型为 ListToGridAdapter");
				super.setAdapter(null);
			}
		}
	}

	/**
	 * index 为实际项索引值
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The handler is installed even when the listener is null; the handler's own null check
		// then makes clicks a no-op.
		this.itemClickListener = listener;
		if (this.adapter != null)
			this.adapter.setClickListener(clickHandler);
	}

	/**
	 * index 为实际项索引值
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
		if (this.adapter != null)
			this.adapter.setLongClickListener(longClickHandler);
	}

	private void bindListeners() {
		if (adapter != null) {
			if (this.itemClickListener != null)
				this.adapter.setClickListener(clickHandler);
			if (this.itemLongClickListener != null)
				this.adapter.setLongClickListener(longClickHandler);
		}
	}
}
