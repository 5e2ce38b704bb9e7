// Stand-in for the live SDK's data handed to the host app (the SDK is not served by any registry): the live
// room and its owner.
package com.gx.dfttsdk.sdk.live.business.open.entity;

public class OpenEntity {
    public String liveTagId;
    public String liveRoomRowId;
    public String liveRoomRowKey;
    public String liveOwnerId;
    public String liveOwnerAvatarUrl;
    public String liveOwnerNickName;
    public String liveOwnerSex;
}
