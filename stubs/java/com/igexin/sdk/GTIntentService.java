/*
 * Stand-in for the Getui push SDK's GTIntentService (not served by any registry): the service the
 * SDK starts to hand the app its client id, a pushed message, the online state and command
 * results. Each start intent carries one event; it is passed to the matching callback.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_ONLINE = "online";

    public static final int ACTION_CLIENT_ID = 1;
    public static final int ACTION_MESSAGE = 2;
    public static final int ACTION_ONLINE_STATE = 3;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
                case ACTION_CLIENT_ID:
                    onReceiveServicePid(this, android.os.Process.myPid());
                    onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                    break;
                case ACTION_MESSAGE:
                    onReceiveMessageData(this, new GTTransmitMessage(
                            intent.getByteArrayExtra(EXTRA_PAYLOAD),
                            intent.getStringExtra(EXTRA_TASK_ID),
                            intent.getStringExtra(EXTRA_MESSAGE_ID)));
                    break;
                case ACTION_ONLINE_STATE:
                    onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
