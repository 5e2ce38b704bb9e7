package com.cyralin.eastfirst.business.offdownload.data;

import java.io.Serializable;
import java.util.List;

/**
 * One article to save for offline reading. bigpic "1" means its big images (lbimg) are saved,
 * otherwise its small ones (miniimg); videonews "1" marks a video, which is not saved. The tag
 * fields say which channel it was saved under; tag "noimage" marks an article saved without
 * images.
 */
public class OffLineNewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String bigpic;
    private String videonews;
    private List<NewsImageInfo> lbimg;
    private List<NewsImageInfo> miniimg;
    private String tagType;
    private String tagName;
    private String tag;

    public String getUrl() {
        return url;
    }

    public String getBigpic() {
        return bigpic;
    }

    public String getVideonews() {
        return videonews;
    }

    public List<NewsImageInfo> getLbimg() {
        return lbimg;
    }

    public List<NewsImageInfo> getMiniimg() {
        return miniimg;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
