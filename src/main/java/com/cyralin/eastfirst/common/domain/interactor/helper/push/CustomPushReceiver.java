/*
 * Turns taps on notifications into app actions, and builds the notifications that carry those
 * taps. A push tap brings back the push JSON stored in the notification's intent. The parser
 * decodes and runs it, and a click receipt is sent to the push SDK when task and message ids are
 * present. A local notification tap carries a serialized news item, which opens its detail page.
 * showNotification is the producer side: it wraps the JSON in a broadcast back to this receiver.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.igexin.sdk.PushManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.helper.PushMessageParser;
import com.cyralin.eastfirst.utils.helper.WakeUpPushRouter;

/**
 * 通知消息点击事件处理广播接收器
 */
public class CustomPushReceiver extends BroadcastReceiver
{

    public static final String PUSH_CLICK_ACTION = "push_click";//推送通知点击事件
    public static final String LOCAL_NOTIFY_CLICK_ACTION = "local_running_notify_click";//本地通知点击事件
    public static final String CONTENT_CLICK_EXTRA = "content_click";//推送消息内容

    /**
     * Filled by parse() and then read by execute() and the taskId/messageId checks, so parse must
     * run first on each tap.
     */
    private PushMessageParser parser = new PushMessageParser();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (PUSH_CLICK_ACTION.equals(intent.getAction()))
        {
            // Despite the name, the push service stores the whole push JSON here, including the
            // getui_taskid/getui_messageid keys it adds, not just a URL.
            String contentUri = intent.getStringExtra(CONTENT_CLICK_EXTRA);
            if (!TextUtils.isEmpty(contentUri))
            {
                parser.parse(context, contentUri);
                parser.execute();
                // The receipt needs both ids. If the push payload was not valid JSON, the ids were
                // never added and no receipt is sent.
                if (!TextUtils.isEmpty(parser.taskId) && !TextUtils.isEmpty(parser.messageId))
                {
                    //上报推送点击回执
                    PushManager.getInstance().sendFeedbackMessage(context, parser.taskId, parser.messageId, 90002);
                }
            }

        }
        else if (LOCAL_NOTIFY_CLICK_ACTION.equals(intent.getAction()))
        {
            // A missing or non-TopNewsInfo extra yields null and the tap is ignored.
            TopNewsInfo topNewsInfo = (TopNewsInfo) intent.getSerializableExtra("topNewsInfo");
            if (topNewsInfo != null)
            {
                WakeUpPushRouter.openNewsDetailByInfo(context, topNewsInfo);
            }
        }
    }

    /**
     * notifyId decides replacement: a second call with the same id replaces the earlier
     * notification instead of adding one. postUrl is returned to onReceive as CONTENT_CLICK_EXTRA.
     */
    public static void showNotification(int notifyId, Context context, String title, String content, String postUrl)
    {
        // An explicit intent to this class, so the tap is delivered straight back to onReceive.
        Intent notifyButtonIntent = new Intent(context, CustomPushReceiver.class);
        notifyButtonIntent.setAction(PUSH_CLICK_ACTION);
        notifyButtonIntent.putExtra(CONTENT_CLICK_EXTRA, postUrl);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The remainder keeps the request code within 0..Integer.MAX_VALUE-1, so the int cast
        // cannot overflow. A changing request code gives each notification its own PendingIntent,
        // so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer
                .MAX_VALUE), notifyButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle
                (title).setContentText(content).setSmallIcon(R.drawable.icon_east)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_east)).setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();
        // Plain assignment, so the flags end up as exactly auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动清除

        mNotificationManager.notify(notifyId, notification);

    }
}
