package com.cyralin.eastfirst.business.search.data;

/**
 * Response body of ApiService.getCompositeHtml, decoded by Gson. No caller reads a field of it.
 */
public class CompositeHtmlInfo {
}
