/*
 * Lays out every item of a ListAdapter side by side in one horizontal LinearLayout inside a scroll
 * view. The whole row is rebuilt on setAdapter and on each change or invalidation the adapter
 * reports through its observer.
 */
package com.cyralin.eastfirst.common.view.widget.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器的数据横向排列各项，数据变化时重新排列
 */
public class HListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * The observer is taken off the old adapter first, so a replaced adapter no longer rebuilds
     * this row.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutItems();
    }

    private void layoutItems() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        // All views are created anew with no convertView, so nothing is recycled; with a count of
        // zero the row stays empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}
