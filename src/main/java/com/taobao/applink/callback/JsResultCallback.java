/*
 * Reports outcomes to the stored sink as JSON text, {"result":true} or {"result":false}. Nothing
 * is sent until setResultSink has stored a non-null sink.
 */
package com.taobao.applink.callback;

import android.content.Context;

import com.taobao.applink.bridge.result.ResultSink;

public class JsResultCallback extends AppLinkResultCallback {
    @Override
    public void notifySuccess() {
        if (resultSink != null) {
            resultSink.sendResult("{\"result\":true}");
        }
    }

    @Override
    public void notifyFailure(Exception e) {
        if (resultSink != null) {
            resultSink.sendResult("{\"result\":false}");
        }
    }

    @Override
    public void openFallback(Context context) {
    }

    @Override
    public void setResultSink(Context context, ResultSink resultSink) {
        this.resultSink =resultSink;
    }

}
