// Stand-in for the live SDK's user document (the SDK is not served by any registry), as the SDK reads it from
// its server.
package com.gx.dfttsdk.sdk.live.common.bean;

public class User {

    private String id;
    private String nickName;
    private String avatarUrl;
    private int sex;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getSex() {
        return sex;
    }
}
