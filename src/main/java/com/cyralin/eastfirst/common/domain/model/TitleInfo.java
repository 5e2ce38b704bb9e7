/*
 * Holds a channel as a mutable bean with a setter for each field. Identity is the name alone:
 * equals and hashCode ignore type, url, flags and every other field. Sets, maps and
 * List.contains/remove therefore treat two entries with one name as the same channel, whatever
 * else differs.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One news channel (a tab). Decoded by Gson from the channel lists of the server (ApiService
 * getTitles / getTitleList) and stored as Gson text in the channel tables. Two channels are equal
 * when their names are equal: lists are searched and deduplicated by name.
 */
public class TitleInfo implements Serializable {

    /**
     * Fixed so serialized channels from this class still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String name_gbk;
    private String url;
    private String maintype;
    private int columntype;
    private int isup;
    private int isgps;
    private boolean showbadge;
    /**
     * localColumn and the two force-add flags change only through their setters; the flags start
     * false.
     */
    private String localColumn;
    private boolean thisForceAddChannel;
    private boolean thisForceAddChannelDeleteble;

    /**
     * Starts with null strings, zero ints and false flags until setters or decoding fill them.
     */
    public TitleInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_gbk() {
        return name_gbk;
    }

    public void setName_gbk(String name_gbk) {
        this.name_gbk = name_gbk;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public int getColumntype() {
        return columntype;
    }

    public void setColumntype(int columntype) {
        this.columntype = columntype;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getIsgps() {
        return isgps;
    }

    public void setIsgps(int isgps) {
        this.isgps = isgps;
    }

    public boolean isShowbadge() {
        return showbadge;
    }

    public void setShowbadge(boolean showbadge) {
        this.showbadge = showbadge;
    }

    public String getLocalColumn() {
        return localColumn;
    }

    public void setLocalColumn(String localColumn) {
        this.localColumn = localColumn;
    }

    public void setThisForceAddChannel(boolean thisForceAddChannel) {
        this.thisForceAddChannel = thisForceAddChannel;
    }

    public void setThisForceAddChannelDeleteble(boolean thisForceAddChannelDeleteble) {
        this.thisForceAddChannelDeleteble = thisForceAddChannelDeleteble;
    }

    public boolean isThisForceAddChannel() {
        return thisForceAddChannel;
    }

    public boolean isThisForceAddChannelDeleteble() {
        return thisForceAddChannelDeleteble;
    }

    /**
     * Compares names only. For example {name "Tech", url A} equals {name "Tech", url B}. Two
     * channels with null names are equal. The instanceof test lets a subclass instance equal a
     * base one with the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TitleInfo)) {
            return false;
        }
        String otherName = ((TitleInfo) o).name;
        return name == null ? otherName == null : name.equals(otherName);
    }

    /**
     * Matches equals by hashing the name alone, with 0 for null. Calling setName on a channel
     * already held in a hashed set or map leaves it under the old hash, so later lookups miss it.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
