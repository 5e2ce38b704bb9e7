/*
 * A RelativeLayout with no added behaviour; its two constructors only forward to the superclass,
 * so it can be built in code or inflated from XML.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlaceholderRelativeLayout extends RelativeLayout {
    public PlaceholderRelativeLayout(Context context) {
        super(context);
    }

    public PlaceholderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
