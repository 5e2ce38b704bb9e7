package com.cyralin.eastfirst.business.channel.carchannel.bean;

/**
 * Response body of ApiService.postSecondaryChannels, decoded by Gson. No caller reads a field of it.
 */
public class ChannelSecondaryBean {
}
