/*
 * Receives the server's channel control lists in one call: channels to force-add, channels to
 * force-delete, and the hot ones.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public interface ChannelControlCallback {

    void onChannelControl(List<ServerAddChannelInfo> forceAddList, List<TitleInfo> forceDeleteList,
            List<TitleInfo> hotList);
}
