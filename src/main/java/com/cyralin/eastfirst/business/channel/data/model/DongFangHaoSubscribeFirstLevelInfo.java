/*
 * Holds one category's pinyin name and its accounts. setSub_list replaces the loaded accounts, and
 * a local flag marks when no further page exists.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One DongFangHao category with the accounts loaded for it so far.
 */
public class DongFangHaoSubscribeFirstLevelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String maintype_pinyin;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;
    /**
     * Transient, so Java serialization leaves the flag out and a restored copy always has it
     * false.
     */
    private transient boolean noMoreData;

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<DongFangHaoSubscribeSecondLevelInfo> sub_list) {
        this.sub_list = sub_list;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
