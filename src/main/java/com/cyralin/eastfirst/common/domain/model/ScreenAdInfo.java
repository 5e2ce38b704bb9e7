package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The splash-ad config as fetched (startTtggUrl): whether to show the ad, its page, and when it
 * was fetched.
 */
public class ScreenAdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean status;
    private long delay_day;
    private boolean show_adv;
    private long interval;
    private String url;
    private long download_time;

    public ScreenAdInfo(boolean status, long delay_day, boolean show_adv, long interval, String url,
                        long download_time) {
        this.status = status;
        this.delay_day = delay_day;
        this.show_adv = show_adv;
        this.interval = interval;
        this.url = url;
        this.download_time = download_time;
    }

    public boolean isShow_adv() {
        return show_adv;
    }

    public long getDownload_time() {
        return download_time;
    }
}
