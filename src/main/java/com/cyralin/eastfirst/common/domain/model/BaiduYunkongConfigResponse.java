/*
 * Nine boolean flags filled by Gson by field name, so each JSON key must match a field exactly.
 * The getters only read the flags, and nothing here changes them after decoding.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postBaiduYunkongConfig, decoded by Gson: the server's switches for
 * the Baidu and WiFi ad placements.
 */
public class BaiduYunkongConfigResponse {

    /**
     * A key the reply leaves out keeps its flag at the default false.
     */
    private boolean profit_baidu_xxl;
    private boolean profit_baidu;
    private boolean profit_baidu_ny;
    private boolean profit_baidu_rd;
    private boolean profit_baidu_video;
    private boolean profit_baidu_imgs;
    /**
     * The WiFi switches follow the same rule as the Baidu ones above.
     */
    private boolean profit_wifi_xxl;
    private boolean profit_wifi_neiye;
    private boolean profit_wifi_redian;

    public boolean isProfit_baidu_xxl() {
        return profit_baidu_xxl;
    }

    public boolean isProfit_baidu() {
        return profit_baidu;
    }

    public boolean isProfit_baidu_ny() {
        return profit_baidu_ny;
    }

    public boolean isProfit_baidu_rd() {
        return profit_baidu_rd;
    }

    public boolean isProfit_baidu_video() {
        return profit_baidu_video;
    }

    public boolean isProfit_baidu_imgs() {
        return profit_baidu_imgs;
    }

    public boolean isProfit_wifi_xxl() {
        return profit_wifi_xxl;
    }

    public boolean isProfit_wifi_neiye() {
        return profit_wifi_neiye;
    }

    public boolean isProfit_wifi_redian() {
        return profit_wifi_redian;
    }
}
