// Stand-in for the live SDK's global entry (the SDK is not served by any registry): the context the SDK runs
// in, here the app's context.
package com.gx.dfttsdk.sdk.live.global;

import android.content.Context;

import com.cyralin.eastfirst.utils.CommonUtils;

public class DFTTSdkLive {

    private static final DFTTSdkLive INSTANCE = new DFTTSdkLive();

    public static DFTTSdkLive getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return CommonUtils.getContext();
    }
}
