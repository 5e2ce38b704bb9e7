package com.cyralin.eastfirst.business.channel.newschannel.callback;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * Receives the user's channels and all channels once a channel list has been loaded.
 */
public interface ChannelDataListener {

    void onChannelData(List<TitleInfo> userChannels, List<TitleInfo> allChannels);
}
