package com.cyralin.eastfirst.business.newsdetail.data.model;

/**
 * Response body of ApiService.postNewsClickInfo, reportNewsClickInfo, decoded by Gson. No caller reads a field of it.
 */
public class NewsClickResponse {
}
