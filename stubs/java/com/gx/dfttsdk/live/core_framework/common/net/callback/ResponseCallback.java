// Stand-in for the live SDK's response callback (the SDK is not served by any registry).
package com.gx.dfttsdk.live.core_framework.common.net.callback;

import okhttp3.Response;

public abstract class ResponseCallback<A, B> {

    public abstract void onSuccess(A spData, B expData, Response response);
}
