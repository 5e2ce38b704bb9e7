/*
 * Holds one row of a news list as a flat, mutable, Serializable bean shared by every kind of row.
 * The kind is not a subclass: it is told apart by string fields such as isvideo, isadv, isdsp and
 * istuji, whose text callers compare. Most counts stay strings exactly as the JSON gives them, so
 * callers parse numbers themselves; preload, pgnum, adidx, filesize and the client-side fields are
 * ints. Some fields only have getters and are filled by decoding alone, while others only have
 * setters. The three transient fields hold in-memory objects that neither Java serialization nor
 * Gson's default settings carry, so any copy made through either has them null.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news list: a news article, a video or an ad. Decoded by Gson from the news, video
 * and ad lists of the server (field names are the server's JSON keys) and filled by hand by the
 * related-news loader. index, isNormalNews, adInPageNum and the "other object" pair are set on the
 * client only.
 */
public class NewsEntity extends BaseNewsInfo implements Serializable {

    /**
     * Kept fixed so stored entities stay readable after compatible field changes. The inherited
     * BaseNewsInfo fields travel with them only if that class is Serializable as well.
     */
    private static final long serialVersionUID = 1L;
    private String date;
    private String bigpic;
    /**
     * lbimg and miniimg stay null when the JSON has no such key, so callers need a null check
     * before asking for their size or first element.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    private String miniimg_size;
    private String rowkey;
    private String source;
    private String topic;
    private String type;
    private String url;
    private String hotnews;
    private String isnxw;
    private String isJian;
    private String isvideo;
    private String recommendtype;
    /**
     * An int, unlike most of its neighbours: Gson accepts a JSON number or a numeric string here.
     * Any other text makes decoding of the item fail with a syntax exception, where a String field
     * would take it as is.
     */
    private int preload;
    private String suptop;
    private String praisecnt;
    private String tramplecnt;
    private int pgnum;
    private String isadv;
    private int adidx;
    private String adv_id;
    private String isdsp;
    private String reporturl;
    private String videoalltime;
    private String video_link;
    private String position;
    private String cachetime;
    private int filesize;
    private String quality;
    private String istuji;
    private String picnums;
    private String comment_count;
    private String east;
    private String urlfrom;
    /**
     * live and liveInfo, like adInPageNum and otherObject, have setters but no getters, so their
     * values leave this object only through serialization or reflection.
     */
    private boolean live;
    private LiveBean liveInfo;
    private int index;
    private int isNormalNews;
    private int adInPageNum;
    /**
     * otherObjectKey is not transient, so it survives serialization while otherObject is dropped.
     * After a round trip only the key is left, and the object must be set again if it is needed.
     */
    private String otherObjectKey;
    private transient Object otherObject;
    /**
     * Both ad tags are transient, which also makes Gson skip them by default, so JSON never fills
     * them. They exist only on the instance they were set on and read back null anywhere else.
     */
    private transient DspAdTag dspAdTag;
    private transient GLAdTag glAdTag;

    /**
     * All fields start at their defaults (null, 0, false); Gson uses this constructor when it
     * builds an item from JSON.
     */
    public NewsEntity() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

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

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(String miniimg_size) {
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

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(String isnxw) {
        this.isnxw = isnxw;
    }

    public String getIsJian() {
        return isJian;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public int getAdidx() {
        return adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    /**
     * isdsp, reporturl, cachetime, filesize, quality and urlfrom have getters but no setters, so
     * only decoding or deserialization fills them; an entity built by hand keeps them null or 0.
     */
    public String getIsdsp() {
        return isdsp;
    }

    public String getReporturl() {
        return reporturl;
    }

    public String getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(String videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCachetime() {
        return cachetime;
    }

    public int getFilesize() {
        return filesize;
    }

    public String getQuality() {
        return quality;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsNormalNews() {
        return isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    public String getOtherObjectKey() {
        return otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLiveInfo(LiveBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * Null until setDspAdTag is called on this very instance, including after the entity was
     * decoded or deserialized.
     */
    public DspAdTag getDspAdTag() {
        return dspAdTag;
    }

    public void setDspAdTag(DspAdTag dspAdTag) {
        this.dspAdTag = dspAdTag;
    }

    public GLAdTag getGlAdTag() {
        return glAdTag;
    }

    public void setGlAdTag(GLAdTag glAdTag) {
        this.glAdTag = glAdTag;
    }
}
