package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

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
}
