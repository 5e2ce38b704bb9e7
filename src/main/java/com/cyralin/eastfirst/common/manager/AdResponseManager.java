/*
 * Holds one process-wide ad reply and turns its fill positions into a comma-joined "adidx:adtype"
 * string for event reports. saveResponse replaces the reply that getSlotInfo reads, so the string
 * follows the latest save.
 */
package com.cyralin.eastfirst.common.manager;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;

/**
 * Keeps the last union ad reply; its slots (position:type of each fill position) go with the
 * ad event reports.
 */
public class AdResponseManager {
    private static AdResponseManager instance;
    private GLCacheAdResponce lastResponse;

    public static synchronized AdResponseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdResponseManager();
        }
        return instance;
    }

    public void saveResponse(GLCacheAdResponce responce) {
        lastResponse = responce;
    }

    /**
     * Example: positions (3, type 1) and (7, type 2) give "3:1,7:2". No reply, a null list or an
     * empty list give the literal text "null", not a null reference.
     */
    public String getSlotInfo() {
        if (lastResponse == null || lastResponse.getFiillidxup() == null || lastResponse.getFiillidxup().isEmpty()) {
            return "null";
        }
        StringBuilder slots = new StringBuilder();
        for (ADPositionInfo info : lastResponse.getFiillidxup()) {
            if (slots.length() > 0) {
                slots.append(",");
            }
            slots.append(info.getAdidx()).append(":").append(info.getAdtype());
        }
        return slots.toString();
    }
}
