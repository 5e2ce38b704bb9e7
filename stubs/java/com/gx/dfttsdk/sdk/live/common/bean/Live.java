// Stand-in for the live SDK's live room document (the SDK is not served by any registry), as the SDK reads it
// from its server.
package com.gx.dfttsdk.sdk.live.common.bean;

import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;

public class Live {

    private String rowKey;
    private String rowId;
    private User owner;
    private String title;
    private LiveType liveType;
    private String thumbUrl;
    private Type type;

    public String getRowKey() {
        return rowKey;
    }

    public String getRowId() {
        return rowId;
    }

    public User getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public LiveType getLiveType() {
        return liveType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public Type getType() {
        return type;
    }
}
