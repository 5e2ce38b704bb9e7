package com.cyralin.eastfirst.common.domain.model;

/**
 * What an ad statistics report says about the page it comes from: page type ("list",
 * "list_video"), channel type, url, ad position and page number.
 */
public class BaiDuAdStatisticsInfo {

    private String pgtype;
    private String newstype;
    private String url;
    private String position;
    private String adpgnum;

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdpgnum(String adpgnum) {
        this.adpgnum = adpgnum;
    }
}
