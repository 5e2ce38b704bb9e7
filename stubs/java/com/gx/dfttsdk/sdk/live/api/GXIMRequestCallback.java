// Stand-in for the live SDK's chat-room request callback (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.api;

import org.json.JSONObject;

public interface GXIMRequestCallback {

    void responseData(JSONObject data);
}
