// Stand-in for the live SDK's request callback (the SDK is not served by any registry).
// S is the server bean type and B the document type; only the raw body is handed on.
package com.gx.dfttsdk.live.core_framework.common.net.callback;

import okhttp3.Response;

public abstract class ResultCallback<S, B> {

    public abstract void onBefore(B document, S serverBean, Response response);

    public abstract void onSuccess(Response response, String body);

    public abstract void onFailure(String code, String message, Response response, Exception e);
}
