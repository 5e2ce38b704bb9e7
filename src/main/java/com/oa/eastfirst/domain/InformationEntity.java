/*
 * Holds one cached feed page and its items as plain serializable data, with getters and no
 * setters, so its fields are filled only by Java deserialization of an old cache entry. The page
 * carries its items in data and a count beside them. Reading stays compatible only while the class
 * name, package, serialVersionUID and field types match what was written.
 */
package com.oa.eastfirst.domain;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * A feed page as older versions cached it. NewsStreamApi.readCachedInformation converts an entry
 * of this type into the current InformationEntity; the numeric flags here become strings there.
 */
public class InformationEntity implements Serializable {
    /**
     * Java serialization rejects a stream whose recorded serialVersionUID differs from this one
     * with InvalidClassException, so this value must stay 1L for old caches to load.
     */
    private static final long serialVersionUID = 1L;

    private String stat;
    private String info;
    private String endkey;
    private String newkey;
    private String splitword;
    private String stkey_zixun;
    private String lastcol_zixun;
    /**
     * The stkey and lastcol values are kept as two separate pairs, one for _zixun and one for
     * _video.
     */
    private String stkey_video;
    private String lastcol_video;
    /**
     * Null when the stream held no list; getData returns this same list object, not a copy.
     */
    private List<NewsItem> data;
    /**
     * An int field, so it reads as 0 if the value was never written.
     */
    private int count;

    public String getStat() { return stat; }
    public String getInfo() { return info; }
    public String getEndkey() { return endkey; }
    public String getNewkey() { return newkey; }
    public String getSplitword() { return splitword; }
    public String getStkey_zixun() { return stkey_zixun; }
    public String getLastcol_zixun() { return lastcol_zixun; }
    public String getStkey_video() { return stkey_video; }
    public String getLastcol_video() { return lastcol_video; }
    public List<NewsItem> getData() { return data; }
    public int getCount() { return count; }

    /**
     * One cached news item.
     */
    public static class NewsItem implements Serializable {
        /**
         * A static nested class holds no reference to an outer InformationEntity, so each item
         * serializes on its own, under its own fixed UID.
         */
        private static final long serialVersionUID = 1L;

        private String date;
        private int ispicnews;
        /**
         * Serializing these lists needs Image to be Serializable; an element that is not throws
         * NotSerializableException.
         */
        private List<Image> lbimg;
        private List<Image> miniimg;
        private int miniimg_size;
        private String rowkey;
        private String source;
        private String topic;
        private String type;
        private String url;
        private int hotnews;
        private int isnxw;
        private int isJian;
        private int isvideo;
        private String recommendtype;
        private int preload;

        public String getDate() { return date; }
        public int getIspicnews() { return ispicnews; }
        public List<Image> getLbimg() { return lbimg; }
        public List<Image> getMiniimg() { return miniimg; }
        public int getMiniimg_size() { return miniimg_size; }
        public String getRowkey() { return rowkey; }
        public String getSource() { return source; }
        public String getTopic() { return topic; }
        public String getType() { return type; }
        public String getUrl() { return url; }
        public int getHotnews() { return hotnews; }
        public int getIsnxw() { return isnxw; }
        public int getIsJian() { return isJian; }
        public int getIsvideo() { return isvideo; }
        public String getRecommendtype() { return recommendtype; }
        public int getPreload() { return preload; }
    }
}
