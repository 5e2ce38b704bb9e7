/*
 * Opens a page by firing an ACTION_VIEW intent built from a URL string, and can optionally clear
 * the activities above the target.
 */
package com.cyralin.eastfirst.business.live.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开直播间页面
 */
public class LiveRoomLauncher {

    public static void launch(Activity activity, String url) {
        launch(activity, url, false);
    }

    /**
     * @param clrtop 清除其上的页面
     */
    public static void launch(Context context, String url, boolean clrtop) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (clrtop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // A context that is not an Activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
