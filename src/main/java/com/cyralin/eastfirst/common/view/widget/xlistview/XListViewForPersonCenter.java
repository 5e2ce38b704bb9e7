/*
 * Adds nothing to XListView: both constructors pass straight through, so it pulls, refreshes and
 * loads exactly as XListView does.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the author centre pages.
 */
public class XListViewForPersonCenter extends XListView {

    public XListViewForPersonCenter(Context context) {
        super(context);
    }

    public XListViewForPersonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
