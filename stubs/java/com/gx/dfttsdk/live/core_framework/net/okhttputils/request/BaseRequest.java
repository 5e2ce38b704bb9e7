// Stand-in for a request of the live SDK's vendored okhttp-utils (not served by any registry):
// collects a tag and form parameters, then runs the call and hands the reply to an AbsCallback.
package com.gx.dfttsdk.live.core_framework.net.okhttputils.request;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.AbsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class BaseRequest {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** isReplace is accepted for the caller's form; a later value always replaces an earlier one. */
    public BaseRequest params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return this;
    }

    protected abstract Request build();

    public void execute(AbsCallback<?> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(build()).enqueue(callback.asOkHttpCallback());
    }
}
