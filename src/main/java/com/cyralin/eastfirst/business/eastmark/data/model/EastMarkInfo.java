package com.cyralin.eastfirst.business.eastmark.data.model;

import java.io.Serializable;

/**
 * One news item of a DongFangHao account.
 */
public class EastMarkInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rowkey;
    private String topic;
    private String url;
    private String date;
    private String type;

    public String getRowkey() {
        return rowkey;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
