/*
 * A plain data holder: Gson or one of two constructors fills it, and getters and setters expose
 * the fields one by one, with no checks or derived values. east, comment_count and istuji are
 * strings, and each also has an int setter that stores the decimal text. Some fields, such as
 * praisecnt, tramplecnt, noupvote and nodownvote, have neither a setter nor a constructor
 * parameter, so nothing in this class sets them other than decoding. Lists are stored and returned
 * as given, not copied.
 */
package com.cyralin.eastfirst.business.hotnews.data.model;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.List;

/**
 * A news item as the detail pages, the hot-news lists and the push messages hand it on: the
 * article, its images and flags, its like/dislike settings (noupvote/nodownvote non-zero turn the
 * buttons off) and, for DongFangHao articles, the author. Decoded by Gson (field names are the
 * server's JSON keys) or built from a feed item.
 */
public class TopNewsInfo extends BaseNewsInfo {
    /**
     * Fixed at 1 so that Java serialization doesn't derive an id from the class's shape; adding a
     * field then doesn't make earlier serialized items unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String date;
    private int ispicnews;
    /**
     * Either list may be null when the decoded JSON lacks the key or a constructor gets null;
     * nothing here replaces null with an empty list.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Held apart from miniimg: setMiniimg doesn't touch it, so the two agree only if both are set.
     */
    private int miniimg_size;
    private String rowkey;
    private String source;
    private String topicMsg;
    private String topic;
    private String type;
    private String url;
    private int hotnews;
    private int isnxw;
    private int isJian;
    private int isvideo;
    private String recommendtype;
    private String dbInfo;
    private int preload;
    /**
     * Only the longer constructor or setVideoalltime sets it; otherwise it stays 0.
     */
    private long videoalltime;
    private String video_link;
    /**
     * Set only by the 21-argument constructor; no getter or setter in this class touches it.
     */
    private int index;
    private String sourceurl;
    /**
     * These counts are held as String, as are comment_count and east; only decoding fills
     * praisecnt and tramplecnt.
     */
    private String praisecnt;
    private String tramplecnt;
    private int noupvote;
    private int nodownvote;
    private String comment_count;
    /**
     * Written either as text or through setEast(int), which stores the decimal form.
     */
    private String east;
    private String isadv;
    private String istuji;
    private String picnums;
    private int pgnum;
    private String videonews;
    /**
     * Filled through their setters or by decoding; this class uses them in nothing of its own.
     */
    private String dfh_uid;
    private String dfh_nickname;
    private String dfh_headpic;
    /**
     * Set only through their setters in this class, never by a constructor.
     */
    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;

    /**
     * Every field starts at its Java default (null, 0 or 0L) until decoding or the setters fill
     * it.
     */
    public TopNewsInfo() {
    }

    /**
     * Fills the first 18 fields in declaration order; videoalltime, video_link, index and the 18
     * fields after them keep their defaults.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String topicMsg, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String dbInfo, int preload) {
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.topicMsg = topicMsg;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.dbInfo = dbInfo;
        this.preload = preload;
    }

    /**
     * Same as the 18-argument form, plus videoalltime, video_link and index, giving 21 fields in
     * all.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String topicMsg, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String dbInfo, int preload, long videoalltime, String video_link, int index) {
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.topicMsg = topicMsg;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.dbInfo = dbInfo;
        this.preload = preload;
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.index = index;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this item.
     */
    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    /**
     * Returns the stored number, not miniimg's size.
     */
    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * topicMsg has a getter but no setter; apart from decoding, only the constructors set it.
     */
    public String getTopicMsg() {
        return topicMsg;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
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

    /**
     * hotnews, isnxw, isJian and recommendtype are read-only in the same way: constructor or
     * decoding.
     */
    public int getHotnews() {
        return hotnews;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public int getIsJian() {
        return isJian;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    /**
     * Both come only from decoding; a missing key leaves them at 0.
     */
    public int getNoupvote() {
        return noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getEast() {
        return east;
    }

    public void setEast(String east) {
        this.east = east;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIstuji() {
        return istuji;
    }

    public void setIstuji(String istuji) {
        this.istuji = istuji;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    /**
     * Setters with no matching getter in this class.
     */
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }

    /**
     * Stores the decimal text, so setEast(3) makes getEast() return "3".
     */
    public void setEast(int east) {
        this.east = String.valueOf(east);
    }

    /**
     * For example, setComment_count(12) makes getComment_count() return "12", the same as
     * setComment_count("12").
     */
    public void setComment_count(int commentCount) {
        this.comment_count = String.valueOf(commentCount);
    }

    /**
     * setIstuji(1) stores "1", so getIstuji() can't tell it from setIstuji("1").
     */
    public void setIstuji(int istuji) {
        this.istuji = String.valueOf(istuji);
    }
}
