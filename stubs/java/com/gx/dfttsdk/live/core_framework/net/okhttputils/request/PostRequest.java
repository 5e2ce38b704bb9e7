// Stand-in for a form POST request of the live SDK's vendored okhttp-utils (not served by any
// registry).
package com.gx.dfttsdk.live.core_framework.net.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).post(form.build()).tag(tag).build();
    }
}
