package android.support.v7.widget.b;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * Maps each list change callback to the matching adapter notification, so only the affected range
 * is rebound.
 */
public abstract class a_2<T2> extends SortedList.Callback<T2> {
    final RecyclerView.Adapter a;

    public a_2(RecyclerView.Adapter adapter) {
        this.a = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        this.a.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.a.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        this.a.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
        this.a.notifyItemRangeChanged(position, count);
    }
}
