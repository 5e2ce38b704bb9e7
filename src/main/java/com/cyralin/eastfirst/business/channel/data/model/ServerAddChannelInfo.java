package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * A channel the server adds to every user's list ("col_up" of the control lists), decoded by Gson.
 * idx is the position it goes to; delable "1" lets the user remove it.
 */
public class ServerAddChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String url;
    private String delable;
    private String idx;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDelable() {
        return delable;
    }

    public String getIdx() {
        return idx;
    }
}
