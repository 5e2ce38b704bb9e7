/*
 * Holds one account row of a category. isdy and dycount have setters so a subscribe or cancel can
 * update the row in place, and a transient flag marks a request in flight.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * One DongFangHao account of a category (maintype): isdy 1 = subscribed, dycount = its subscriber count.
 */
public class DongFangHaoSubscribeSecondLevelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String maintype;
    private int isdy;
    private int dycount;
    /**
     * Transient, so Java serialization skips it and a restored row never shows a pending request.
     */
    private transient boolean subscribingOrCanceling;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMaintype() {
        return maintype;
    }

    public int getIsdy() {
        return isdy;
    }

    public void setIsdy(int isdy) {
        this.isdy = isdy;
    }

    public int getDycount() {
        return dycount;
    }

    public void setDycount(int dycount) {
        this.dycount = dycount;
    }

    public void setSubscribingOrCanceling(boolean subscribingOrCanceling) {
        this.subscribingOrCanceling = subscribingOrCanceling;
    }
}
