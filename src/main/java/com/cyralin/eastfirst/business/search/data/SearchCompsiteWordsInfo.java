package com.cyralin.eastfirst.business.search.data;

/**
 * Response body of ApiService.getSearchCompositeWords, decoded by Gson. No caller reads a field of it.
 */
public class SearchCompsiteWordsInfo {
}
