package com.cyralin.eastfirst.business.ad.bean;

import java.io.Serializable;

/**
 * A position in the news list that an ad fills, and the kind of ad.
 */
public class ADPositionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adidx;
    private String adtype;

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }
}
