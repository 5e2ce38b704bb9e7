package com.cyralin.eastfirst.business.message.bean;

/**
 * Response body of ApiService.postCommentOrZan, postCommentOrZanList, decoded by Gson. No caller reads a field of it.
 */
public class CommentOrZanInfo {
}
