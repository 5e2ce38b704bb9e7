/*
 * Holds one feed page as a Serializable object. Gson fills it from the server through its fields,
 * and NewsDataLoader builds one for the cache with the no-argument constructor and the setters.
 * Only the paging keys and the item list can be changed after construction; the other fields are
 * set through the full constructor or by Gson.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a news feed as the server sends it (decoded by Gson) and as it is cached: the news
 * items in data and the keys that page to the next and the newer items.
 */
public class InformationEntity implements Serializable {
    /**
     * The fixed id keeps cached objects readable across builds as long as the fields stay
     * compatible. Changing it makes every existing cached page fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String stat;
    private String info;
    /**
     * The key of the next page. NewsDataLoader sends it as the start key when loading more.
     */
    private String endkey;
    /**
     * The key of the newest items. NewsDataLoader sends it as the from key for a continued
     * refresh.
     */
    private String newkey;
    private String splitword;
    private String stkey_zixun;
    private String lastcol_zixun;
    private String stkey_video;
    private String lastcol_video;
    /**
     * This list may be null. The loaders treat null and empty the same, as a page with no news.
     */
    private List<NewsEntity> data;
    private int count;

    /**
     * NewsDataLoader uses this constructor, then sets only data and the two keys before caching.
     */
    public InformationEntity() {
    }

    public InformationEntity(String stat, String info, String endkey, String newkey, String splitword,
                             String stkey_zixun, String lastcol_zixun, String stkey_video,
                             String lastcol_video, List<NewsEntity> data, int count) {
        this.stat = stat;
        this.info = info;
        this.endkey = endkey;
        this.newkey = newkey;
        this.splitword = splitword;
        this.stkey_zixun = stkey_zixun;
        this.lastcol_zixun = lastcol_zixun;
        this.stkey_video = stkey_video;
        this.lastcol_video = lastcol_video;
        this.data = data;
        this.count = count;
    }

    public String getStat() {
        return stat;
    }

    public String getInfo() {
        return info;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }
}
