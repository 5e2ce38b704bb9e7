/*
 * Stand-in for the Facebook SDK (not served by the registries used here): the Facebook share
 * dialog. Without the Facebook app it cannot show; it shares nothing.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareLinkContent content) {
    }
}
