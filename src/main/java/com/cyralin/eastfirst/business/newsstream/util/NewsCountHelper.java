/*
 * Merges praise and trample counts saved in HotNewsTable into news entities and formats counts for
 * display. Saving goes through recordNewsList and recordStats, and reading through fillCounts,
 * which keeps whichever value is larger. formatCount prints values from 10000 up as a one-decimal
 * number of ten-thousands followed by a unit string.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Context;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.database.HotNewsTable;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class NewsCountHelper {

    private static final long MAX_TIME = Long.MAX_VALUE;
    private static final int WAN_UNIT = 10000;

    public static long getSelectOnceTime(Context context) {
        // A missing or non-positive stored value becomes Long.MAX_VALUE.
        long onceTime = EastnewsPrefs.getLong(context, "news_select_once_time", MAX_TIME);
        if (onceTime < 1L) {
            onceTime = MAX_TIME;
        }
        return onceTime;
    }

    public static void attachCounts(Context context, NewsEntity newsEntity) {
        fillCounts(context, newsEntity);
    }

    public static void recordNewsList(Context context, List<NewsEntity> newsList) {
        HotNewsTable.getInstance(context).saveNewsList(newsList);
    }

    public static void recordStats(Context context, String url, String prCount, String tlCount) {
        HotNewsTable.getInstance(context).saveCounts(url, prCount, tlCount);
    }

    public static void fillCounts(Context context, NewsEntity newsEntity) {
        if (newsEntity != null) {
            String url = newsEntity.getUrl();
            // The query result holds the praise count at index 0 and the trample count at index 1.
            String[] counts = HotNewsTable.getInstance(context).queryCounts(url);
            String prNumStr = counts[0];
            // A stored count replaces the entity's value only when its parsed number is larger, so
            // counts are never lowered.
            if (!TextUtils.isEmpty(prNumStr)
                    && NumberUtils.toInt(prNumStr) > NumberUtils
                    .toInt(newsEntity.getPraisecnt())) {
                newsEntity.setPraisecnt(prNumStr);
            }
            String tlNumStr = counts[1];
            if (!TextUtils.isEmpty(tlNumStr)
                    && NumberUtils.toInt(tlNumStr) > NumberUtils
                    .toInt(newsEntity.getTramplecnt())) {
                newsEntity.setTramplecnt(tlNumStr);
            }
        }
    }

    public static String formatCount(int count) {
        String result;
        if (count < WAN_UNIT) {
            result = String.valueOf(count);
        } else {
            // Example: 12345 becomes 1.2345 and prints as "1.2" plus the unit; 19999 prints as
            // "1.9" because rounding goes down.
            result = formatWan(count / 10000f) + CommonUtils.getString5(R.string.money_wan);
        }
        return result;
    }

    private static String formatWan(float count) {
        NumberFormat numFormat = NumberFormat.getNumberInstance();
        numFormat.setMaximumFractionDigits(1);
        numFormat.setMinimumFractionDigits(1);
        numFormat.setRoundingMode(RoundingMode.FLOOR);
        numFormat.setGroupingUsed(false);
        // Building the BigDecimal from the float's decimal text makes flooring act on the printed
        // digits rather than the float's binary value.
        return numFormat.format(new BigDecimal(Float.toString(count)));
    }

}
