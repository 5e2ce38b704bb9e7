package com.cyralin.eastfirst.business.channel.view.fragement;

import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * 本地频道页：本地频道的新闻列表
 */
public class LocalChannelFragment extends NewsFragment {

    public LocalChannelFragment() {
    }

    private LocalChannelFragment(TitleInfo titleInfo) {
        super(null, titleInfo);
    }

    public static LocalChannelFragment newInstance(TitleInfo titleInfo) {
        return new LocalChannelFragment(titleInfo);
    }
}
