/*
 * Wraps one union ad with the context and DSP statistics params it was built with, so feed code
 * can report its events. report requests the ad's own report URL through AdStatisticsReporter.
 * handleClick posts a record to the DSP click endpoint carrying the report URL, landing URL,
 * adv_id and params.
 */
package com.cyralin.eastfirst.business.ad.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.eastfirst.business.ad.api.AdStatisticsReporter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * 联盟（广点）广告的上报标签：展示时请求广告自带的上报地址，点击记入点击统计。
 */
public class GLAdTag {
    public static final int REPORT_SHOW = 7;

    private Context context;
    private NewsEntity entity;
    private DspAdStatistToServerParams params;

    public GLAdTag(Context context, NewsEntity entity, DspAdStatistToServerParams params) {
        this.context = context;
        this.entity = entity;
        this.params = params;
    }

    public void report(int type) {
        // isEmpty also covers null, so an ad without a report URL sends nothing and does not fail.
        if (!TextUtils.isEmpty(entity.getReporturl())) {
            new AdStatisticsReporter(context).sendAdRecord(entity.getReporturl());
        }
    }

    /**
     * Records the click; returns false, so the click then opens the ad the usual way.
     */
    public boolean handleClick(View view, TopNewsInfo info, String key, AdLocationInfo location) {
        new AdStatisticsReporter(context).reportStatistic(AppConstants.URL_DSP_APP_CLICK,
                entity.getReporturl(), entity.getUrl(), entity.getAdv_id(), params);
        return false;
    }
}
