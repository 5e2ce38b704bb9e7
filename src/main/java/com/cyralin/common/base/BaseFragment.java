package com.cyralin.common.base;

import android.support.v4.app.Fragment;

/**
 * The base of the news pages shown in the channel pager (news, pictures, video, DongFangHao and
 * local channels).
 */
public class BaseFragment extends Fragment {

    /**
     * Reloads the page's content; each page that can reload overrides it.
     */
    public void refresh() {
    }
}
