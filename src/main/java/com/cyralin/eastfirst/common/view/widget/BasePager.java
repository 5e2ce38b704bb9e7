package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hktoutiao.toutiao.R;

/**
 * One page of the main screen's pager: a title bar (rl_title) over a content frame (fl_content)
 * that each page fills in initData. mRootView is the page's view.
 */
public class BasePager {

    public Activity mActivity;

    public View mRootView;

    protected RelativeLayout rl_title;

    protected FrameLayout fl_content;

    public BasePager(Activity activity) {
        mActivity = activity;
        mRootView = View.inflate(activity, R.layout.base_pager, null);
        rl_title = (RelativeLayout) mRootView.findViewById(R.id.rl_title);
        fl_content = (FrameLayout) mRootView.findViewById(R.id.fl_content);
    }

    public void initData() {
    }
}
