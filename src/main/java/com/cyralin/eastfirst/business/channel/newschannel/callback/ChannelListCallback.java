/*
 * Receives the channel list once it has been loaded.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public interface ChannelListCallback {

    void onListLoaded(List<TitleInfo> channels);
}
