// Stand-in for the live SDK's server addresses (the SDK is not served by any registry), on the live host.
package com.gx.dfttsdk.sdk.live.common.net;

import com.cyralin.eastfirst.config.AppConfig;

public class ApiUrls {

    /** Upload token for a file of the given ext and type. */
    public static final String UPLOAD_TOKEN = "https://" + AppConfig.liveShow + "/liveshow/uploadtoken";
}
