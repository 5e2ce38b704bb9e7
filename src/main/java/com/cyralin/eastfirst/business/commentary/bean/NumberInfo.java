package com.cyralin.eastfirst.business.commentary.bean;

/**
 * Response body of ApiService.postNumberInfo, decoded by Gson. No caller reads a field of it.
 */
public class NumberInfo {
}
