/*
 * Carries the page context of an ad report. One instance is filled per page;
 * AdManager.reportAdStatistics then clones it for each ad and sets to, idx and adv_id on the copy,
 * leaving the shared original unchanged.
 */
package com.cyralin.eastfirst.business.ad.bean;

/**
 * Where a DSP ad was shown, sent with its show/click report. clone() copies it for each ad of a page.
 */
public class DspAdStatistToServerParams implements Cloneable {

    /**
     * fr_url and pgtype have setters but no getters in this class.
     */
    private String fr_url;
    /**
     * adpgnum is the only int field; all the others are strings, so idx is stored as text, such as
     * "3" for the third item of a list.
     */
    private int adpgnum;
    private String newstype;
    private String from;
    private String to;
    private String pgnum;
    private String idx;
    private String adv_id;
    private String pgtype;

    public void setFr_url(String fr_url) {
        this.fr_url = fr_url;
    }

    public int getAdpgnum() {
        return adpgnum;
    }

    public void setAdpgnum(int adpgnum) {
        this.adpgnum = adpgnum;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPgnum() {
        return pgnum;
    }

    public void setPgnum(String pgnum) {
        this.pgnum = pgnum;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    /**
     * super.clone copies the fields shallowly. Since every field is a String or an int, setTo or
     * setIdx on a copy never changes the original or any sibling copy.
     */
    @Override
    public DspAdStatistToServerParams clone() {
        try {
            return (DspAdStatistToServerParams) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here. The exception
            // is wrapped in an AssertionError so the override can drop the checked throws clause.
            throw new AssertionError(e);
        }
    }

}
