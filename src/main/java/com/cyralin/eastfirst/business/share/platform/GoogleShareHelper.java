/*
 * Opens a Google+ share screen carrying a plain-text title and link, started for result with
 * request code 3002. The stored context must be an Activity, or the cast in shareToGoogle throws.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

public class GoogleShareHelper {
    private static final int REQUEST_CODE_SHARE = 3002;
    private Context context;

    public GoogleShareHelper(Context context) {
        this.context = context;
    }

    public void shareToGoogle(String title,String url) {
        Intent intent = new PlusShare.Builder(context)
                .a("text/plain")
                .setText(title)
                .c(Uri.parse(url))
                .getIntent();
        ((Activity) context).startActivityForResult(intent,REQUEST_CODE_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
