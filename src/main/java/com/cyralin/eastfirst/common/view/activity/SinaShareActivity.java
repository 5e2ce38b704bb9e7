/*
 * A screen with no layout. It builds one ACTION_SEND intent aimed at the Weibo package from the
 * extras it was started with, starts it if some activity can handle it, and finishes immediately
 * in either case.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.view.widget.MToast;
import com.hktoutiao.toutiao.R;

import java.io.File;

/**
 * Runs one Weibo share: the title, the link ("share_url") and the picture ("share_img", a local
 * file when "share_local_picture") go to the Weibo app; the screen then closes.
 */
public class SinaShareActivity extends Activity {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        String title = source.getStringExtra("share_title");
        String url = source.getStringExtra("share_url");
        String image = source.getStringExtra("share_img");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        // With no URL only the title is sent; otherwise the two are joined by a space, so title
        // "A" and url "B" give "A B".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        // The image is attached only when the caller flags it as local and also gives a path. The
        // path is read as a file on this device, not as a URL.
        if (source.getBooleanExtra("share_local_picture", false) && !TextUtils.isEmpty(image)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            intent.setType("text/plain");
        }
        // Checked first because calling startActivity with no matching activity throws
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            MToast.showToast(this, R.string.share_no_app, 0);
        }
        // Called on both branches, so this screen never stays open after the attempt.
        finish();
    }
}
