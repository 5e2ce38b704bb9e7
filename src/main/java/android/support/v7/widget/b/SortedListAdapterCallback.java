/*
 * Passes each SortedList change event to the adapter given at construction, with positions and
 * counts unchanged. The class stays abstract, so subclasses supply the ordering and item-identity
 * callbacks.
 */
package android.support.v7.widget.b;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * Maps each list change callback to the matching adapter notification, so only the affected range
 * is rebound.
 */
public abstract class SortedListAdapterCallback<T2> extends SortedList.Callback<T2> {
    /**
     * Set once in the constructor, and every notification goes to this adapter.
     */
    final RecyclerView.Adapter mAdapter;

    public SortedListAdapterCallback(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        this.mAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.mAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // A move covers one item, so it maps to the single-item notification, which takes no
        // count.
        this.mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
        this.mAdapter.notifyItemRangeChanged(position, count);
    }
}
