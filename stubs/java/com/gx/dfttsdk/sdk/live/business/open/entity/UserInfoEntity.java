// Stand-in for the live SDK's user-card request handed to the host app (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.business.open.entity;

public class UserInfoEntity extends OpenEntity {
    public String userId;
    public String nickName;
    public String avatarUrl;
}
