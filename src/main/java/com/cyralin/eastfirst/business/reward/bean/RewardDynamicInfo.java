/*
 * Holds one reward feed entry, decoded by Gson, with getters only. RewardRecordLoader fills lists
 * of these entries, and RewardActivity shows the title and dfhname of each.
 */
package com.cyralin.eastfirst.business.reward.bean;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.List;

/**
 * One entry of the reward feed: the article that was rewarded (title, link, pictures, kind) and
 * its author's subscription account (dfhid, dfhname, dfhimg).
 */
public class RewardDynamicInfo {

    /**
     * Every flag, count and time here is kept as the string the server sends; callers must parse
     * it themselves.
     */
    private String videonews;
    private String istuji;
    /**
     * miniimg_size is its own field and is not computed from the miniimg list.
     */
    private String miniimg_size;
    private String videoalltime;
    private String ts;
    private String source;
    private String title;
    private String type;
    private String url;
    private String video_link;
    /**
     * dfhid identifies the author's account.
     */
    private String dfhid;
    private String dfhname;
    private String dfhimg;
    private String picnums;
    private List<Image> miniimg;

    public String getVideonews() {
        return videonews;
    }

    public String getIstuji() {
        return istuji;
    }

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public String getVideoalltime() {
        return videoalltime;
    }

    public String getTs() {
        return ts;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getDfhid() {
        return dfhid;
    }

    public String getDfhname() {
        return dfhname;
    }

    public String getDfhimg() {
        return dfhimg;
    }

    public String getPicnums() {
        return picnums;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }
}
