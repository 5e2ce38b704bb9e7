/*
 * Carries the values of one share from ShareDialog to ShareHelper and ShareIntentBuilder.
 * ShareDialog keeps a single instance per panel and refills every field just before each tap's
 * share, so the getters always return the values current at that tap.
 */
package com.cyralin.eastfirst.business.share.data.model;

/**
 * What one share sends: title, subtitle, text, link and picture (a local path or a URL).
 */
public class ShareParams {

    private String title;
    /**
     * ShareDialog sets this to the same value as the title.
     */
    private String subTitle;
    private String text;
    private String url;
    /**
     * In the QQ friend bundle a non-empty imagePath wins over imageUrl, while the QZone bundle
     * reads only imageUrl.
     */
    private String imagePath;
    private String imageUrl;
    private String from;
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
