package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * One DongFangHao account in the user's list. isdy "1" = subscribed, iszhiding "1" = pinned;
 * item_type_local tells the list which row kind shows it.
 */
public class DongFangHaoOffitialAccountBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String isdy;
    private String iszhiding;
    private int item_type_local;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsdy() {
        return isdy;
    }

    public void setIsdy(String isdy) {
        this.isdy = isdy;
    }

    public String getIszhiding() {
        return iszhiding;
    }

    public void setIszhiding(String iszhiding) {
        this.iszhiding = iszhiding;
    }

    public int getItem_type_local() {
        return item_type_local;
    }

    public void setItem_type_local(int item_type_local) {
        this.item_type_local = item_type_local;
    }
}
