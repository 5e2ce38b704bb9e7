package com.cyralin.eastfirst.business.subscribe.data.model;

import java.io.Serializable;

/**
 * A subscription catalog under a channel: its title, and whether it is a searched channel and
 * subscribed.
 */
public class SubscribtCatalogInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private int isSearch;
    private int subscribt;

    public String getTitle() {
        return title;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public void setSubscribt(int subscribt) {
        this.subscribt = subscribt;
    }
}
