/*
 * Handles messages from the bound AppLink service. For what 11802 it builds an AppLinkResponse
 * from the message Bundle: a "result" of "true" gives success with mixedNick and icon and calls
 * onSuccess; any other value, or a missing Bundle, calls onFailure. The listener is then cleared,
 * so one connector reports at most one outcome. After every non-null message it unbinds the shared
 * static connection.
 */
package com.taobao.applink.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.applink.remote.model.AppLinkResponse;
import com.taobao.applink.util.AppLinkManager;

class ServiceMessageHandler implements Handler.Callback {
    ServiceMessageHandler(AppLinkServiceConnector connector) {

        this.connector = connector;
    }

    final AppLinkServiceConnector connector;
    @Override
    public boolean handleMessage(Message msg) {
        if(msg != null){
            switch (msg.what){
                // result message sent back by the remote service
                case 11802:
                    AppLinkResponse response  = new AppLinkResponse();

                    Bundle data = msg.getData();
                    if (data != null){
                        // "true".equals also covers a missing key: a null result counts as
                        // failure.
                        response.success = "true".equals(data.getString("result"));
                        if(response.success){
                            response.mixedNick = (data.getString("mixedNick"));
                            response.icon = (data.getString("icon"));
                            if(connector.listener != null){
                                connector.listener.onSuccess(response);
                            }
                        }else {
                            if(connector.listener != null){
                                connector.listener.onFailure();
                            }
                        }
                        Log.d("AppLink", response.toString());
                    }else{
                        if(connector.listener != null){
                            connector.listener.onFailure();
                        }
                    }

                    // A later 11802 message finds no listener and reports nothing.
                    connector.listener = null;

                    break;
            }
            // Runs for any non-null message, whatever its what code. Android throws
            // IllegalArgumentException when the connection is not registered, and that case is
            // only logged.
            if(AppLinkManager.getContext() != null){
                try {
                    AppLinkManager.getContext().unbindService(AppLinkServiceConnector.connection);
                } catch (IllegalArgumentException e) {
                    Log.d("AppLink", "service not bound");
                }
            }
        }
        // Returning false lets the Handler run its own handleMessage, which does nothing for a
        // Handler built only from this callback.
        return false;
    }
}
