package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postChatMessage, decoded by Gson. No caller reads a field of it.
 */
public class SendChatMessageResponse {
}
