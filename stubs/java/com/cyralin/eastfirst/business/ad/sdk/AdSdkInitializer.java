/*
 * Stand-in for the start-up of the third-party ad SDKs. Ad services are not rebuilt: the app's own
 * ads come from its ad server through business.ad, and nothing here needs starting.
 */
package com.cyralin.eastfirst.business.ad.sdk;

import android.app.Application;

public class AdSdkInitializer {

    public static void init(Application application) {
    }
}
