/*
 * On success, binds the remote AppLink service for its url through a new AppLinkServiceConnector
 * that reports to the current listener. setResultSink swaps that listener for a
 * BoundResultCallback wrapping this callback and the sink, so connection results reach the sink.
 * Failure and fallback do nothing.
 */
package com.taobao.applink.callback;

import android.content.Context;

import com.taobao.applink.bridge.result.ResultSink;
import com.taobao.applink.remote.AppLinkListener;
import com.taobao.applink.remote.AppLinkServiceConnector;

public  class AppLinkNavigateCallback extends AppLinkResultCallback{

    public String url;
    public AppLinkListener listener;

    public AppLinkNavigateCallback(AppLinkListener appLinkListener, String url){
        this.listener = appLinkListener;
        this.url = url;
    }



    @Override
    public void notifySuccess() {
        // bind the remote AppLink service for the url

        if(this.listener != null){
            // With no listener, notifySuccess binds nothing.
            AppLinkServiceConnector conn = new AppLinkServiceConnector(listener);
            conn.connect(url);
        }
    }


    @Override
    public void notifyFailure(Exception e) {
    }

    @Override
    public void openFallback(Context context) {
        if(listener != null){
        }else{
        }

    }


    @Override
    public void setResultSink(Context context, ResultSink resultSink) {
        if(resultSink != null && context != null){
            // The sink and listener change only when both the sink and the context are non-null.
            // dispatch already ensures the sink is non-null, but the context may still be null.
            AppLinkListener appLinkListener = new BoundResultCallback(this, resultSink);
            this.resultSink = resultSink;
            this.listener = appLinkListener;
        }
    }
}
