package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

/**
 * One force-added channel that the user removed, kept per account.
 */
public class ForceAddChannelLocalHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private TitleInfo titleInfo;

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }
}
