/*
 * Pager that creates a single ServiceView inside the base pager's content frame the first time
 * initData runs, and re-applies its theme on refresh.
 */
package com.cyralin.eastfirst.business.eastservice.pager;

import android.app.Activity;

import com.cyralin.eastfirst.business.eastservice.view.ServiceView;
import com.cyralin.eastfirst.common.view.widget.BasePager;

/**
 * 服务号页面
 */

public class ServicePager extends BasePager {

    private ServiceView serviceView;

    public ServicePager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The null guard keeps repeated initData calls from adding a second view to fl_content.
        if (serviceView == null) {
            serviceView = new ServiceView(mActivity);
            fl_content.addView(serviceView);
        }
    }

    public void refresh() {
        if (serviceView != null) {
            // Passing true makes the adapter rebind, so list cells pick up the new colors and not
            // only the title bar.
            serviceView.applyTheme(true);
        }
    }
}
