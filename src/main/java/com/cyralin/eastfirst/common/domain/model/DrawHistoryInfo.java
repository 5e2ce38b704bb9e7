package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.getDrawHistory (the user's cash-withdrawal history), decoded by Gson.
 * No caller reads a field of it.
 */
public class DrawHistoryInfo {
}
