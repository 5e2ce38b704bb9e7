package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.io.Serializable;

/**
 * One saved news item in the favourites list, and whether it is ticked in edit mode.
 */
public class FavoritesItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private TopNewsInfo topNewsInfo;

    private boolean selected;

    public TopNewsInfo getTopNewsInfo() {
        return topNewsInfo;
    }

    public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
        this.topNewsInfo = topNewsInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
