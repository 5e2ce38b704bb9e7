package com.cyralin.eastfirst.business.commentary.bean;

import java.io.Serializable;

/**
 * One comment: what was written, by whom and when (decoded by Gson from a comment page).
 */
public class CommentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String username;
    private String time;

    public CommentInfo() {
    }

    public CommentInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }
}
