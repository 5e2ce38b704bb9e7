// Stand-in for the live SDK's typed data callback (the SDK is not served by any registry): S is the server
// bean type, D the data handed to the caller.
package com.gx.dfttsdk.live.core_framework.common.net.callback;

import okhttp3.Response;

public abstract class DataCallback<S, D> {

    public abstract void onSuccess(D data, S serverBean, Response response);

    public abstract void onError(String code, String msg, Response response, Exception exception);
}
