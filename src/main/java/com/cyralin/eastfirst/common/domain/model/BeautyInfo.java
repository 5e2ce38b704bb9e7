/*
 * A plain mutable holder with no logic: every field has a getter and a setter except type, which
 * can only be set. Values are stored as given, without copies or checks.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * One picture ("beauty") news item as the picture channel lists it and BeautyDao stores it.
 */
public class BeautyInfo {

    private String topic;
    /**
     * setLbimg keeps the caller's list by reference, so later changes to that list show through
     * getLbimg.
     */
    private List<Image> lbimg;
    private String rowkey;
    /**
     * picnums is set separately from lbimg and is not kept in step with the list's size.
     */
    private int picnums;
    private String type;
    private String url;
    /**
     * These int counters read 0 until they are set.
     */
    private int urlpv;
    private int praisecnt;
    private int tramplecnt;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public int getPicnums() {
        return picnums;
    }

    public void setPicnums(int picnums) {
        this.picnums = picnums;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(int urlpv) {
        this.urlpv = urlpv;
    }

    public int getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(int praisecnt) {
        this.praisecnt = praisecnt;
    }

    public int getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(int tramplecnt) {
        this.tramplecnt = tramplecnt;
    }
}
