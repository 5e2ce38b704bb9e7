package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;

/**
 * Opens a screen of the app from outside it (push, wake-up) when the app is not running: the app
 * is started from its launcher, carrying the route tag and its bundle for the main screen (type 4,
 * "IntentTag", "IntentExtraBundle", as a running app gets them).
 */
public class H5JumpUtils {

    public static void jumpWithTag(Context context, int tag, Bundle bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.putExtra("type", 4);
        intent.putExtra("IntentTag", tag);
        intent.putExtra("IntentExtraBundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the page at url (an ad's landing page, a news page) in the news detail, with the news
     * it belongs to.
     */
    public static void openNews(Context context, String url, TopNewsInfo info, String index, String from) {
        info.setUrl(url);
        NewsNavigator.openNewsDetailDefaultFlag(context, info, index, info.getType(), from);
    }

    /**
     * Opens info's page in the app: an activity page in the mall/activity screen, any other in
     * the plain web screen.
     */
    public static void openH5(H5JumpInfo info, Context context) {
        Intent intent = new Intent(context, info.isActivity() ? MallAndHuodongActivity.class : WebViewActivity.class);
        intent.putExtra("url", info.getFinalUrl());
        context.startActivity(intent);
    }
}
