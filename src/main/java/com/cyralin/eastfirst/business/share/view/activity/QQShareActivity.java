package com.cyralin.eastfirst.business.share.view.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs one QQ share (the QQ SDK bundle of the intent). Until the QQ SDK stand-in is in the
 * build it only closes.
 */
public class QQShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
