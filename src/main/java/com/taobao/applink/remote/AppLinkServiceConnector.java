/*
 * Binds the remote AppLink service that AppLinkManager chooses for a URL. Replies arrive through a
 * Messenger whose Handler delegates to ServiceMessageHandler. connection and bound are static and
 * shared by every instance, so each connect first unbinds what the previous connector bound, then
 * creates a new handler, messenger and connection. connect needs a non-null AppLinkManager
 * context; without one it returns and binds nothing.
 */
package com.taobao.applink.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;

import com.taobao.applink.util.AppLinkManager;

public  class AppLinkServiceConnector {

    AppLinkListener listener;

    Handler handler;

    Messenger messenger;




    public AppLinkServiceConnector(AppLinkListener appLinkListener) {
        if(appLinkListener != null){
            listener = appLinkListener;
        }
    }



    static ServiceConnection  connection;
    /**
     * True only after a bindService call returned without throwing, and cleared by unbind.
     */
    private static boolean bound =false;

    final void unbind() {
        try {
            if (connection != null) {
                if(bound){
                    // Cleared before unbindService, so a throw from that call cannot leave it set.
                    bound = false;
                    AppLinkManager.getContext().getApplicationContext().unbindService(connection);
                }
            }
        } catch (Throwable t) {
            Log.d("AppLink", t.toString());
        }

    }


    private void init() {

        handler =  new Handler(new ServiceMessageHandler(this));
        messenger = new Messenger(handler);
         // Replaces the shared static connection that unbind and ServiceMessageHandler use.
         connection = new AppLinkServiceConnection(this);
    }


    public void connect(String url){
        if(AppLinkManager.getContext() != null){
            unbind();
            init();
        }else{
            return;
        }

        Intent intent = new Intent();
        intent.setAction(AppLinkManager.getServiceAction(url));
        intent.setPackage(AppLinkManager.getServicePackage(url));
        try {
            AppLinkManager.getContext().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Reached only when bindService did not throw.
            bound = true;
        } catch (Throwable e) {
            Log.d("AppLink", e.toString());
        }

    }


}
