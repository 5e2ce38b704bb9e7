package com.cyralin.eastfirst.business.channel.view.fragement;

import android.support.v4.app.FragmentActivity;

import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * 东方号频道页：东方号频道的新闻列表
 */
public class DongFangHaoFragment extends NewsFragment {

    public DongFangHaoFragment() {
    }

    public DongFangHaoFragment(FragmentActivity activity, TitleInfo titleInfo) {
        super(activity, titleInfo);
    }

    public void onTabSelected() {
        setPageVisible(true);
    }

    /**
     * force reloads at once; otherwise only a page whose content has gone stale reloads.
     */
    public void reload(boolean force, boolean toTop) {
        if (force) {
            startRefresh();
        } else {
            refreshIfStale();
        }
    }
}
