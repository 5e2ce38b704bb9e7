/*
 * Stand-in for the Getui push SDK's PushService (not served by any registry): the long-running
 * service the SDK keeps its connection in. Here there is no push connection; it only runs.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
