/*
 * Stand-in for the StatsReporter type of an analytics/ad SDK (com.stat.agent.report) that no
 * registry serves: the ad statistics of a news list, when the SDK's reporting is on.
 */
package com.stat.agent.report;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public interface StatsReporter {
    boolean isEnabled();

    void report();

    void reportNews(List<NewsEntity> news, boolean newList, BaiDuAdStatisticsInfo info);
}
