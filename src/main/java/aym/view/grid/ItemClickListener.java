package aym.view.grid;

import android.view.View;

/**
 * index is the item's position in the data list, not the row position.
 */
public interface ItemClickListener {
	/**
	 * index 为点击的项的序号
	 * @param view
	 * @param index
	 */
	void onItemClick(View view, int index);
}
