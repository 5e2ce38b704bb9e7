package com.cyralin.eastfirst.business.channel.data.model;

/**
 * Response body of ApiService.postDfhSearch, postDfhAccountSearch, postDfhSubscribed, decoded by Gson. No caller reads a field of it.
 */
public class DongFangHaoSearchInfo {
}
