package com.cyralin.eastfirst.common.bean;

/**
 * Response body of ApiService.postUpdateNick, decoded by Gson. No caller reads a field of it.
 */
public class UpdatenickRespInfo {
}
