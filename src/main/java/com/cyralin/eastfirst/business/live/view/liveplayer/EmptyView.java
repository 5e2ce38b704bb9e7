/*
 * Placeholder for an empty live list: a single text line with a drawable above it, chosen from two
 * resource ids by the global night-mode flag at the moment setEmptyIcon is called.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;

public class EmptyView extends LinearLayout {

    /**
     * Stored only for the inflate call in initView.
     */
    private Context context;

    private TextView emptyText;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        inflate(this.context, R.layout.live_empty_view, this);

        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    public void setEmptyText(String str) {

        emptyText.setText(str);
    }

    public void setEmptyIcon(int commonIcon, int nightIcon) {

        // The flag is read once per call, so switching night mode later does not change the icon
        // until setEmptyIcon runs again; the drawable is placed above the text.
        if (AppConfig.nightMode) {
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(nightIcon), null, null);
        } else {
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(commonIcon), null, null);
        }
    }
}
