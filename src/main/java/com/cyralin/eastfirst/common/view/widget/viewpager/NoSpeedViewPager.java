package com.cyralin.eastfirst.common.view.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that jumps straight to a page set in code instead of scrolling through the pages
 * in between; swiping still scrolls.
 */
public class NoSpeedViewPager extends ViewPager {

    public NoSpeedViewPager(Context context) {
        super(context);
    }

    public NoSpeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
