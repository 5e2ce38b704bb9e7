package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * One second-level (picture) channel (ApiService.getSecondChannels), cached as a file. No caller
 * reads a field of it.
 */
public class SecondChannelBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
