package com.cyralin.eastfirst.business.video.view.fragement;

import android.support.v4.app.FragmentActivity;

import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * The video channel ("shipin") in the news pager: the channel's stream, loaded and shown like a
 * news channel's.
 */
public class VideoFragment extends NewsFragment {

    public VideoFragment() {
    }

    /**
     * from tells where the page is shown (1: the home news pager).
     */
    public VideoFragment(FragmentActivity activity, TitleInfo titleInfo, int from) {
        super(activity, titleInfo);
    }

    /**
     * Reloads when forced or when nothing is shown yet; toTop scrolls back to the first item.
     */
    public void reload(boolean force, boolean toTop) {
        if (force || toTop || getLoadedNewsEntityList().isEmpty()) {
            startRefresh();
        }
    }
}
