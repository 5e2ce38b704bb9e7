/*
 * Base type for AppLink result callbacks. Subclasses report success or failure, supply a fallback
 * and accept a ResultSink. dispatch picks the path: a non-null sink goes to setResultSink, and a
 * null sink triggers openFallback.
 */
package com.taobao.applink.callback;

import android.content.Context;

import com.taobao.applink.bridge.result.ResultSink;

public abstract class AppLinkResultCallback {

    public ResultSink resultSink;

    public abstract void notifySuccess();

    public abstract void notifyFailure(Exception e);

    public abstract void openFallback(Context context);

    public abstract void setResultSink(Context context, ResultSink resultSink);

    /**
     * A null context is passed on unchanged to either branch.
     */
    public void dispatch(Context context, ResultSink resultSink) {
        if(resultSink != null){
            setResultSink(context,resultSink);
        }else{
            openFallback(context);
        }
    }

}
