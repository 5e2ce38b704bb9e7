/*
 * Stand-in for the WeChat OpenSDK (not served by the registries used here): a web page link
 * carried by a share message.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public int type() {
        return 5;
    }
}
