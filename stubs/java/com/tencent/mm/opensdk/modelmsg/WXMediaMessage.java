/*
 * Stand-in for the WeChat OpenSDK (not served by the registries used here): the message of a
 * share, a media object with its title, description and thumbnail.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message can carry: a web page or an image. */
    public interface IMediaObject {
        int type();
    }
}
