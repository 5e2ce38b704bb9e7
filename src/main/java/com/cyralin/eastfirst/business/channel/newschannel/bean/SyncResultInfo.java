package com.cyralin.eastfirst.business.channel.newschannel.bean;

/**
 * Response body of ApiService.sync, decoded by Gson. No caller reads a field of it.
 */
public class SyncResultInfo {
}
