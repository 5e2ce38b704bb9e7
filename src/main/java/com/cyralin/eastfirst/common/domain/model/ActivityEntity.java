package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One activity (campaign) of the activity banner: its picture.
 */
public class ActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;

    public String getImg() {
        return img;
    }
}
