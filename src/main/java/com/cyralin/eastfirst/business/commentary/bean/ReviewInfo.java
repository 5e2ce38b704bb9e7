package com.cyralin.eastfirst.business.commentary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments (or of replies to one), decoded by Gson; endkey is where the next page
 * starts.
 */
public class ReviewInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String endkey;
    private List<CommentInfo> data;

    public String getEndkey() {
        return endkey;
    }

    public List<CommentInfo> getData() {
        return data;
    }
}
