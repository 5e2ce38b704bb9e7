package com.cyralin.eastfirst.business.offdownload.data;

import java.io.Serializable;

/**
 * One image of an offline article.
 */
public class NewsImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String src;

    public String getSrc() {
        return src;
    }
}
