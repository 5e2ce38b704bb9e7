/*
 * Turns a ShareParams into the Bundle the QQ SDK takes for a link share, one shape for a QQ friend
 * and one for QZone. The activity is used only to read the app name. QQShareActivity reads the
 * boolean qzone key set by buildQZoneExtras to choose shareToQzone over shareToQQ.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;

/**
 * The QQ SDK's share bundles (QQShare / QzoneShare keys) for a link share.
 */
public class ShareIntentBuilder {

    private final Activity activity;

    public ShareIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    /** A link (req_type 1) to a QQ friend. */
    public Bundle buildQqExtras(ShareParams params) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.getTitle());
        bundle.putString("summary", params.getText());
        bundle.putString("targetUrl", params.getUrl());
        // A local path beats a URL: with imagePath "/c/a.png" and an imageUrl both set, the path
        // goes out under imageLocalUrl; with only a URL, it goes under imageUrl; with neither, no
        // picture key is put at all.
        String image = TextUtils.isEmpty(params.getImagePath()) ? params.getImageUrl() : params.getImagePath();
        if (!TextUtils.isEmpty(image)) {
            bundle.putString(TextUtils.isEmpty(params.getImagePath()) ? "imageUrl" : "imageLocalUrl", image);
        }
        bundle.putString("appName", activity.getString(R.string.app_name));
        return bundle;
    }

    /** A link (req_type 1) to QZone, with its picture list. */
    public Bundle buildQZoneExtras(ShareParams params) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.getTitle());
        bundle.putString("summary", params.getText());
        bundle.putString("targetUrl", params.getUrl());
        ArrayList<String> images = new ArrayList<String>();
        if (!TextUtils.isEmpty(params.getImageUrl())) {
            images.add(params.getImageUrl());
        }
        // The list is put even when empty, and a local imagePath is not used here.
        bundle.putStringArrayList("imageUrl", images);
        bundle.putBoolean("qzone", true);
        return bundle;
    }
}
