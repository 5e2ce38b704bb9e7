package android.support.v7.widget.b;

import android.support.v7.i.c_2;
import android.support.v7.widget.RecyclerView;

/**
 * Maps each list change callback to the matching adapter notification, so only the affected range
 * is rebound.
 */
public abstract class a_2<T2> extends c_2.b_2<T2> {
    final RecyclerView.Adapter a;

    public a_2(RecyclerView.Adapter adapter) {
        this.a = adapter;
    }

    @Override
    public void a(int position, int count) {
        this.a.notifyItemRangeInserted(position, count);
    }

    @Override
    public void b(int position, int count) {
        this.a.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void c(int fromPosition, int toPosition) {
        this.a.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void d(int position, int count) {
        this.a.notifyItemRangeChanged(position, count);
    }
}
