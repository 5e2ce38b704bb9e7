/*
 * Carries one page of news search results: the items plus the cursor strings the next request
 * sends back, kept as separate stkey and lastcol pairs for the _zixun and _video results. Gson
 * fills it from a reply, and the constructor rebuilds a page with the same fields. NewsData is one
 * item; it extends BaseNewsInfo and overrides getUrl and getPreload with its own fields.
 * setNewsList swaps the items while keeping the cursors.
 */
package com.cyralin.eastfirst.business.search.data;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.List;

/**
 * One page of news search results, decoded by Gson: the items and the cursors (news and video
 * keys and last columns, the split words) that the next page request sends back.
 */
public class NewsSearchInfo {
    /**
     * Both split word fields are plain strings; splitwordsarr is not parsed into a list here.
     */
    private String splitword;
    private String stkey_zixun;
    private String lastcol_zixun;
    /**
     * The video cursor pair, kept apart from the stkey_zixun and lastcol_zixun pair.
     */
    private String stkey_video;
    private String lastcol_video;
    private String splitwordsarr;
    /**
     * Left null by Gson when a reply carries no list.
     */
    private List<NewsData> newsList;

    /**
     * A page rebuilt from the local preload cache (SubscribeNewsStore).
     */
    public NewsSearchInfo(String splitwordsarr, String splitword, String stkey_zixun,
                          String lastcol_zixun, String stkey_video, String lastcol_video,
                          List<NewsData> newsList) {
        // The parameter order differs from the field order, with splitwordsarr first, so callers
        // must follow the parameter list.
        this.splitwordsarr = splitwordsarr;
        this.splitword = splitword;
        this.stkey_zixun = stkey_zixun;
        this.lastcol_zixun = lastcol_zixun;
        this.stkey_video = stkey_video;
        this.lastcol_video = lastcol_video;
        this.newsList = newsList;
    }

    public String getSplitword() {
        return splitword;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public List<NewsData> getNewsList() {
        return newsList;
    }

    /**
     * Replaces the items but keeps the cursors, so the next page is still asked for from where
     * this reply ended.
     */
    public void setNewsList(List<NewsData> newsList) {
        this.newsList = newsList;
    }

    /**
     * One search result; ts is its time in milliseconds.
     */
    public static class NewsData extends BaseNewsInfo {
        private static final long serialVersionUID = 1L;
        private String url;
        private String title;
        /**
         * Kept as a string; callers parse it before doing any time arithmetic.
         */
        private String ts;
        private String source;
        private String date;
        private List<Image> imgstr;
        /**
         * preload and bigpic are ints here, whereas OffLineNewsInfo keeps bigpic as a string.
         */
        private int preload;
        private String type;
        private int bigpic;

        /**
         * Gson fills the fields directly and does not call this constructor.
         */
        public NewsData(String url, String title, String ts, String source, String date,
                        List<Image> imgstr, int preload, String type, int bigpic) {
            this.url = url;
            this.title = title;
            this.ts = ts;
            this.source = source;
            this.date = date;
            this.imgstr = imgstr;
            this.preload = preload;
            this.type = type;
            this.bigpic = bigpic;
        }

        @Override
        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getTs() {
            return ts;
        }

        public String getSource() {
            return source;
        }

        public String getDate() {
            return date;
        }

        public List<Image> getImgstr() {
            return imgstr;
        }

        @Override
        public int getPreload() {
            return preload;
        }

        public String getType() {
            return type;
        }

        public int getBigpic() {
            return bigpic;
        }
    }
}
