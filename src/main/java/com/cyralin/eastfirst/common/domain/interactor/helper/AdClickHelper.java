/*
 * Opens a download ad's url with ACTION_VIEW and reports the result through AdEventReporter, with
 * code "1"/"open" when an app took the intent and "0"/"no_activity" when none did.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyralin.eastfirst.business.ad.api.AdEventReporter;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 下载类广告的点击：把广告链接交给系统（浏览器/下载），并上报打开结果。
 */
public class AdClickHelper {

    public static void handleClick(Context context, NewsEntity ad, AdLocationInfo location) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String code = "1";
        String msg = "open";
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            code = "0";
            msg = "no_activity";
        }
        // The report is sent in both cases, with the ad url passed for both url arguments.
        new AdEventReporter().reportAdEvent(code, msg, ad.getAdv_id(), ad.getType(), ad.getUrl(), ad.getUrl());
    }
}
