/*
 * Turns a flat list of item maps into rows for a list view. Each adapter position is one row: a
 * horizontal LinearLayout with one cell per column, each built by the parent PageAdapter's getView
 * for the matching item index. Cells past the end of the data are built from item 0 and made
 * invisible, so the last row keeps equal column widths. Click callbacks get the flat item index,
 * not the row position.
 */
package aym.view.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import aym.view.list.PageAdapter;

/**
 * 配合PagedGridView 使用的Adapter<br>
 * 
 */
public class GridPageAdapter extends PageAdapter {

	private Context context;
	private List<? extends Map<String, ?>> items;

	private int rowBackground;
	private int columns;

	private ItemClickListener clickListener;
	private ItemLongClickListener longClickListener;

	public GridPageAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, int rowResId, int columns) {
		super(context, data, resource, from, to, rowResId);
		this.context = context;
		this.items = data;
		this.columns = columns;
	}

	public int getColumns() {
		return this.columns;
	}

	public void setRowBackground(int resId) {
		this.rowBackground = resId;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns give 3 rows.
		return (items.size() % columns == 0) ? items.size() / columns
				: (items.size() / columns + 1);
	}

	/**
	 * Position is a row number here and is passed to the parent unchanged.
	 */
	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Every cell gets weight 1 with the same params, so the columns share the row width
		// equally.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.weight = 1.0f;

		if (convertView == null) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int i = 0; i < columns; ++i) {
				// Flat index of this cell; with 3 columns, row 2 column 1 maps to item 7.
				int index = columns * position + i;
				View view = null;
				if (index >= items.size()) {
					view = super.getView(0, null, parent);
					// The column number becomes the view id so that a recycled row can find each
					// cell again with findViewById.
					view.setId(i);
					view.setVisibility(View.INVISIBLE);
				} else {
					view = super.getView(index, null, parent);
					view.setId(i);
					view.setVisibility(View.VISIBLE);

					bindItemListeners(view, index, index);
				}
				rowLayout.addView(view, param);
			}
			convertView = rowLayout;
		} else {
			LinearLayout rowLayout = (LinearLayout) convertView;
			for (int i = 0; i < columns; ++i) {
				int index = columns * position + i;
				View tempView = rowLayout.findViewById(i);
				View view = null;
				if (index >= items.size()) {
					// A recycled row without a cell for this column gets a new one appended, so
					// the row always ends up with one cell per column.
					if (tempView == null) {
						view = super.getView(0, null, parent);
						view.setId(i);
						rowLayout.addView(view, param);
					} else {
						view = super.getView(0, tempView, parent);
						view.setId(i);
					}
					view.setVisibility(View.INVISIBLE);
				} else {
					if (tempView == null) {
						view = super.getView(index, null, parent);
						view.setId(i);
						rowLayout.addView(view, param);

						view.setVisibility(View.VISIBLE);
					} else {
						// The existing cell is handed to the parent as its convertView so it can
						// rebind the new item's data.
						view = super.getView(index, tempView, parent);
						view.setVisibility(View.VISIBLE);
					}
					// Listeners are rebound on every call so that they capture the item index now
					// shown in this recycled cell.
					bindItemListeners(view, index, index);
				}
			}
			convertView = rowLayout;
		}
		if (this.rowBackground != 0) {
			// Any failure while applying the row background is swallowed, and the row is still
			// returned.
			try {
				convertView.setBackgroundResource(rowBackground);
			} catch (Exception e) {
			}
		}

		return convertView;
	}

	/**
	 * Each call installs new listeners that capture this cell's index. They read the listener
	 * fields at click time, so a listener set later still reaches existing cells. A long click
	 * returns true, which consumes the event even when no listener is set.
	 */
	private void bindItemListeners(View view, final int index, long id) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onItemClick(v, index);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (longClickListener != null) 
					longClickListener.onItemLongClick(v, index);			 
				return true;
			}
		});
	}

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLongClickListener(ItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

}
