// Stand-in for the live SDK's global configuration (not served by any registry). Clearing the
// user cache resets the user held by GXOnlineUser.
package com.gx.dfttsdk.sdk.live.global;

import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;

public class DFTTSdkLiveConfig {

    private static final DFTTSdkLiveConfig INSTANCE = new DFTTSdkLiveConfig();

    public static DFTTSdkLiveConfig getInstance() {
        return INSTANCE;
    }

    public void clearSdkUserInfoCache() {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        user.setAccid(null);
        user.setAccountname(null);
        user.setNickname(null);
        user.setHeadpic(null);
        user.setSex(0);
        user.setLevel(0);
    }
}
