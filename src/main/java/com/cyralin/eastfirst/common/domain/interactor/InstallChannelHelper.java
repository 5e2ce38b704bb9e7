package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * The install report of a channel build: a build that carries a channel id (qid) reports its
 * install once more, under that channel.
 */
public class InstallChannelHelper {

    public static boolean checkQid(String qid) {
        return !TextUtils.isEmpty(qid) && !"null".equals(qid);
    }

    public static String getReportUrl(Context context) {
        return Uri.parse(AppConstants.statInstallUrl).buildUpon()
                .appendQueryParameter("qid", AppConfig.qid)
                .appendQueryParameter("imei", DeviceUtils.getImei(context))
                .build().toString();
    }
}
