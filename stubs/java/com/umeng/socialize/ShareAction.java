/*
 * Stand-in for the UMeng share SDK (not served by any registry): it hands the text or the link
 * to the chosen platform's app with a plain send Intent.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds one plain-text send Intent from the link's title, its URL and the text, aimed at the
 * platform's package when one is set. Unlike the UMeng SDK, it takes no share callback, and when
 * no app resolves the Intent it silently does nothing.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder();
        if (web != null) {
            if (!TextUtils.isEmpty(web.getTitle())) {
                body.append(web.getTitle()).append('\n');
            }
            body.append(web.toUrl());
        }
        if (!TextUtils.isEmpty(text)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(text);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (platform != null) {
            intent.setPackage(platform.getPackageName());
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
