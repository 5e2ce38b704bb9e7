/*
 * Wraps a ShareDialog for waking one friend. init() sets the invite title, builds the panel, sets
 * the link without a from part and registers a hook, then shows the panel. The hook runs only
 * after a reported share, and it calls WakeTuerLoader with the friend's apprentice value only when
 * setNotifyEnabled(true) has been called. setUrlParam and setShareText may still change the link
 * and the text while the panel is open, because the dialog reads them on the tap.
 */
package com.cyralin.eastfirst.business.share.view.share;

import android.app.Activity;
import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.presentation.contactsync.WakeTuerLoader;
import com.cyralin.eastfirst.config.ShareConstants;
import com.hktoutiao.toutiao.R;

/**
 * The share panel of a wake-up: the invite link with the wake-up mark (url param), the cursor and
 * the friend; once shared, the friend is marked as sent a wake-up when notifying is on.
 */
public class WakeUpFriendsShareDialog {

    private final Context context;
    private final ShareDialog dialog;
    private final FriendsBottomInfo info;
    private final String cursor;
    private final boolean fromLive;
    private boolean notifyEnabled;

    public WakeUpFriendsShareDialog(Context context, String from, FriendsBottomInfo info, String cursor, boolean fromLive) {
        this.context = context;
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.dialog = new ShareDialog((Activity) context, from);
        this.info = info;
        this.cursor = cursor;
        this.fromLive = fromLive;
    }

    /** Opens the panel. */
    public void init() {
        String appName = context.getString(R.string.app_name);
        dialog.setTitle(String.format(context.getString(R.string.invite_share_title), appName));
        dialog.init();
        setUrlParam(null);
        dialog.setOnShared(new Runnable() {
            @Override
            public void run() {
                // This flag is read when the share happens, so setNotifyEnabled may be called
                // after init().
                if (notifyEnabled) {
                    new WakeTuerLoader().markRecognized(info.getApprentice(), "1");
                }
            }
        });
        // The sina, qq, wx, pyq, qzone and copy platforms are on, and facebook, whatsApp and line
        // are off. The reported channel is "live" or "wake".
        dialog.showShareDialog(true, true, true, true, true, false, false, false, true, fromLive ? "live" : "wake");
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setUrlParam(String param) {
        // Example: with prefix P, encoded account A, apprentice 7, hxflag 1, param "x" and cursor
        // "c", the link is P + A + "&apprentice=7&hxflag=1&from=x&cursor=c". A null param or a
        // null cursor drops its part.
        String url = ShareConstants.inviteUrlPrefix + DeviceUtils.encode(LoginHelper.getInstance(context).getAccid())
                + "&apprentice=" + info.getApprentice() + "&hxflag=" + info.getHxflag();
        if (param != null) {
            url += "&from=" + param;
        }
        if (cursor != null) {
            url += "&cursor=" + cursor;
        }
        dialog.setUrl(url);
    }

    public void setShareText(String text) {
        dialog.setText(text);
    }
}
