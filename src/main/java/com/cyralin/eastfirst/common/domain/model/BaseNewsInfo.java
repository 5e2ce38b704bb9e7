package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * What every kind of news item shares: its article url, the preload flag the server sets on
 * items whose page should be fetched ahead, and the page html once preloaded (PreloadHtmlDao
 * stores it by url). Two items are the same entity when their urls are equal.
 */
public abstract class BaseNewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient String htmldata;

    public abstract String getUrl();

    /**
     * 1 marks an item whose page is preloaded; items that carry no flag read 0.
     */
    public int getPreload() {
        return 0;
    }

    public String getHtmldata() {
        return htmldata;
    }

    public void setHtmldata(String htmldata) {
        this.htmldata = htmldata;
    }

    public <T extends BaseNewsInfo> boolean equalsEntity(T other) {
        return other != null && getUrl() != null && getUrl().equals(other.getUrl());
    }
}
