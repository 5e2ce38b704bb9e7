package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.getTimestamp, decoded by Gson. No caller reads a field of it.
 */
public class TimestampInfo {
}
