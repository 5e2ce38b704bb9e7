/*
 * Holds one pushed news message as a mutable, Serializable bean. It carries the notification's
 * title, content, icon fields, time and target url, the int fields preload, push_type and
 * need_add_userinfo, and two groups of string fields prefixed v_ and d_. Every field has a setter,
 * but only title, content, is_url, custom_icon, icon_url, time and url can be read back.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A pushed news message: what the push notification shows and where it leads. NewsPushDao keeps
 * the history of them.
 */
public class NewsPushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * is_url and custom_icon are kept as strings as pushed, so any test of them is a text
     * comparison.
     */
    private String is_url;
    private String custom_icon;
    private String icon_url;
    /**
     * A string, so sorting the push history by it orders by text; that matches time order only
     * when every sender writes the same fixed-width format.
     */
    private String time;
    private String url;
    private int preload;
    private int push_type;
    private int need_add_userinfo;
    private String v_topic;
    private String v_link;
    private String v_date;
    private String v_source;
    private String d_uid;
    private String d_img;
    private String d_nick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_url() {
        return is_url;
    }

    public void setIs_url(String is_url) {
        this.is_url = is_url;
    }

    public String getCustom_icon() {
        return custom_icon;
    }

    public void setCustom_icon(String custom_icon) {
        this.custom_icon = custom_icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * From here on the fields are write-only in this class: preload, push_type, need_add_userinfo
     * and the v_ and d_ fields leave the object only through serialization or reflection.
     */
    public void setPreload(int preload) {
        this.preload = preload;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public void setNeed_add_userinfo(int need_add_userinfo) {
        this.need_add_userinfo = need_add_userinfo;
    }

    public void setV_topic(String v_topic) {
        this.v_topic = v_topic;
    }

    public void setV_link(String v_link) {
        this.v_link = v_link;
    }

    public void setV_date(String v_date) {
        this.v_date = v_date;
    }

    public void setV_source(String v_source) {
        this.v_source = v_source;
    }

    public void setD_uid(String d_uid) {
        this.d_uid = d_uid;
    }

    public void setD_img(String d_img) {
        this.d_img = d_img;
    }

    public void setD_nick(String d_nick) {
        this.d_nick = d_nick;
    }
}
