package com.cyralin.eastfirst.business.newstopic.bean;

/**
 * Response body of ApiService.getNewsTopics, decoded by Gson. No caller reads a field of it.
 */
public class NewsTopicInfos {
}
