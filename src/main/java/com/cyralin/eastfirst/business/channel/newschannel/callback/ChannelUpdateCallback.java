/*
 * Tells the caller whether a channel update changed anything.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

public interface ChannelUpdateCallback {

    void onUpdated();

    void onNotUpdated();
}
