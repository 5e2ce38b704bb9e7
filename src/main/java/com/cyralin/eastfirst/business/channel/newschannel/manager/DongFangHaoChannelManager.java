/*
 * Keeps a single shared pending-selection flag and index for a 东方号 tab, and tells whether a
 * channel is a 东方号 one by comparing its type with NewsNavigator.DONGFANGHAO_SOURCE.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;

/**
 * 东方号频道：判断频道，以及等待选中的东方号标签
 */
public class DongFangHaoChannelManager {

    private static DongFangHaoChannelManager instance;

    private boolean pendingSelection;
    private int pendingIndex;

    public static synchronized DongFangHaoChannelManager getInstance() {
        if (instance == null) {
            instance = new DongFangHaoChannelManager();
        }
        return instance;
    }

    /**
     * A null channel counts as not 东方号, and because the constant is the receiver of equals, a
     * channel with a null type also gives false.
     */
    public boolean isDongFangHaoChannel(TitleInfo channelInfo) {
        return channelInfo != null && NewsNavigator.DONGFANGHAO_SOURCE.equals(channelInfo.getType());
    }

    public boolean isPendingSelection() {
        return pendingSelection;
    }

    public void clearPendingSelection(boolean pending) {
        pendingSelection = pending;
    }

    public int getPendingIndex() {
        return pendingIndex;
    }
}
