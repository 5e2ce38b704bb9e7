package com.cyralin.eastfirst.common.http.api;

/**
 * Response body of the report calls of ApiService (postLiveState, postRowkeyKey, postAccountAppKey),
 * decoded by Gson. No caller reads a field of it.
 */
public class BaseResponse {
}
