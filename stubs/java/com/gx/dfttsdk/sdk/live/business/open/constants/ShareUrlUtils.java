// Stand-in for the live SDK's share links (the SDK is not served by any registry): the live room page on the
// live host named by AppConfig.liveRoomBaseUrl.
package com.gx.dfttsdk.sdk.live.business.open.constants;

import android.net.Uri;

import com.cyralin.eastfirst.config.AppConfig;

public class ShareUrlUtils {

    public static String getSdkLiveShareUrl(String rowKey, String ownerId) {
        return Uri.parse(AppConfig.liveRoomBaseUrl + "/liveroom/share").buildUpon()
                .appendQueryParameter("rowkey", rowKey == null ? "" : rowKey)
                .appendQueryParameter("owner", ownerId == null ? "" : ownerId)
                .build().toString();
    }
}
