/*
 * Shows the Facebook SDK share dialog for a link. The constructor creates a callback manager and a
 * dialog for the given activity and registers a result callback on the dialog. share then builds
 * link content from the url and shows the dialog only when the SDK says link content can be shown.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareHelper {
    private Activity activity;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleResult(result);
        }

        public void handleResult(Sharer.Result result){

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };

    public FacebookShareHelper(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this.activity);
        shareDialog.registerCallback(callbackManager, callback);
    }

    public void share(String title,String url) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        // When canShow returns false, the method returns silently and no dialog appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(activity,content);
        }
    }
}
