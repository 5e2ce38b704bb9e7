// Stand-in for the live SDK's share request handed to the host app (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.business.open.entity;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;

public class ShareLiveEntity extends OpenEntity {
    public DFTTSdkSharePlatform dfttSdkSharePlatform;
    public String liveTitle;
    public String title;
    public String subtitle;
    public String thumbUrl;
    public String linkUrl;
}
