/*
 * Classifies NewsEntity rows by their string flags. The DSP and union tests both go through
 * isAdItem, so a null entity, or any row whose isadv is not exactly "1", is neither kind.
 */
package com.cyralin.eastfirst.business.ad;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 广告条目的判断：isadv "1" 是广告，其中 isdsp "1" 是 DSP 广告，其余是联盟（广点）广告。
 */
public class AdUtils {

    public static boolean isAdItem(NewsEntity entity) {
        return entity != null && "1".equals(entity.getIsadv());
    }

    public static boolean isDspAd(NewsEntity entity) {
        return isAdItem(entity) && "1".equals(entity.getIsdsp());
    }

    public static boolean isUnionAd(NewsEntity entity) {
        // An ad whose isdsp is anything other than "1", null included, counts as union, so every
        // ad row is exactly one of DSP or union.
        return isAdItem(entity) && !"1".equals(entity.getIsdsp());
    }

    public static boolean hasAdEntries(List<NewsEntity> list) {
        if (list != null) {
            for (NewsEntity entity : list) {
                if (isAdItem(entity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 下载类广告（链接是 apk）：点击直接交给 AdClickHelper，不打开网页。
     */
    public static boolean isDirectClickAd(NewsEntity entity) {
        // Only the URL suffix is checked, case-sensitively and without isAdItem. A ".APK" link, or
        // one with a query string after ".apk", does not match.
        return entity != null && entity.getUrl() != null && entity.getUrl().endsWith(".apk");
    }
}
