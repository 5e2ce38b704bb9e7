package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.getWakeUpFriendsConfig, decoded by Gson. No caller reads a field of it.
 */
public class WakeUpFriendsConfigResponse {
}
