package com.cyralin.eastfirst.common.domain.model;

/**
 * One picture news item of a third-party feed (ApiService.postImageNews, ThirdPartyParser),
 * decoded by Gson. No caller reads a field of it.
 */
public class ImageNewsBean {
}
