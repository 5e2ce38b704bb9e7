// Stand-in for the live SDK's kind of live room (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

public enum LiveType {
    LIVING,
    PLAYBACK
}
