/*
 * Binds one ad entity to its cloned report params, so a later click report sends the same page
 * context as the show report.
 */
package com.cyralin.eastfirst.business.ad.bean;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.api.AdStatisticsReporter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * DSP 广告的上报标签：report(1) 展示，report(2) 点击，带着这条广告在页面上的统计参数。
 */
public class DspAdTag {
    public static final int REPORT_SHOW = 1;
    public static final int REPORT_CLICK = 2;

    private Context context;
    private NewsEntity entity;
    private DspAdStatistToServerParams params;

    public DspAdTag(Context context, NewsEntity entity, DspAdStatistToServerParams params) {
        this.context = context;
        this.entity = entity;
        this.params = params;
    }

    public void report(int type) {
        // Any type other than REPORT_CLICK, not only REPORT_SHOW, goes to the show endpoint.
        String url = type == REPORT_CLICK ? AppConstants.URL_DSP_APP_CLICK : AppConstants.URL_DSP_APP_SHOW;
        // A new reporter is made on each call. It gets the ad's own report URL, its landing URL
        // and its adv_id together with the params.
        new AdStatisticsReporter(context).reportStatistic(url, entity.getReporturl(), entity.getUrl(),
                entity.getAdv_id(), params);
    }
}
