/*
 * Receives callbacks from the Getui push SDK. On client-id registration it binds the device IMEI
 * as alias, fetches push tags and reports status. For each data message it decodes the JSON
 * payload and adds the SDK task and message ids. It sends an arrival receipt, reports the URL, and
 * then either runs the push at once or posts an in-app message and shows a system notification.
 * Notification ids cycle through the static counter, which PushHelper bounds through
 * notificationLimit.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppInfoCollector;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.PushUtil;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.cyralin.eastfirst.utils.helper.PushMessageParser;

import org.json.JSONObject;

/**
 * 推送服务
 */
public class GetuiRecommendIntentService extends GTIntentService
{

    private static final String LOG_TAG = "getui";
    /**
     * Shared across all messages. It holds the id of the last notification shown, cycling
     * 1..notificationLimit.
     */
    public static int notificationCount = 0;
    /**
     * Written by PushHelper.setPushLimit, which keeps it between 2 and 20.
     */
    public static int notificationLimit = 2;//默认2

    private PushMessageParser parser = new PushMessageParser();

    @Override
    public void onReceiveServicePid(Context context, int pid)
    {
        Log.d(LOG_TAG, "onReceiveServicePid");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid)
    {
        Log.d(LOG_TAG, "onReceiveClientId" + clientid);
        String alias = DeviceInfo.getImei();
        // An empty or null IMEI skips alias binding, but tag fetching and status reporting still
        // run.
        if (alias != null && !alias.equals(""))
        {
            PushManager.getInstance().bindAlias(CommonUtils.getContext(), alias);//推送别名绑定
        }

        PushUtil.fetchPushTags();
        ReportHelper.reportStatus(1);//状态上报
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg)
    {
        Log.d(LOG_TAG, "onReceiveMessageData");
        byte[] payload = msg.getPayload();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();

        if (payload != null)
        {
            // Decoded with the platform default charset.
            String content = new String(payload);
            try
            {
                JSONObject jo = new JSONObject(content);
                // The ids travel inside the JSON so the notification tap can later send its click
                // receipt from CustomPushReceiver.
                jo.put("getui_taskid", taskId);
                jo.put("getui_messageid", messageId);
                content = jo.toString();

                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId))
                {
                    //收到推送后，首先向后台上报PushID
                    PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                }

            }
            catch (Exception e)
            {
                // If the payload is not JSON, content stays the raw text and no arrival receipt is
                // sent, but it is still parsed below.
                e.printStackTrace();
            }

            Log.d(LOG_TAG, "onReceiveMessageData" + content);

            parser.parse(context, content);//解析推送内容
            // Statistics and the push service only run for messages that carry a URL.
            if (!TextUtils.isEmpty(parser.url))
            {
                AppInfoCollector.getInstance(context).startPushService(context, parser.url, "GeTuiPush");
                AppInfoCollector.getInstance(context).sendStatistics(parser.title, parser.url);//推送上报

            }
            // Direct-open pushes run immediately and never produce a notification or in-app
            // message.
            if (parser.openDirectly)
            {
                parser.execute();
            }
            else
            {
                // The in-app message is skipped when skipInAppMessage is "1" or pushType is 2. The
                // system notification below is shown in either case.
                if (!"1".equals(parser.skipInAppMessage) && parser.pushType != 2)
                {
                    NewsPushInfo newsPushInfo = new NewsPushInfo();//推送信息的model
                    newsPushInfo.setUrl(parser.url);
                    newsPushInfo.setTitle(parser.title);
                    newsPushInfo.setPreload(parser.preload);
                    newsPushInfo.setContent(parser.content);
                    newsPushInfo.setPush_type(parser.pushType);
                    newsPushInfo.setNeed_add_userinfo(parser.needAddUserInfo);
                    newsPushInfo.setV_topic(parser.vTopic);
                    newsPushInfo.setV_link(parser.vLink);
                    newsPushInfo.setV_date(parser.vDate);
                    newsPushInfo.setV_source(parser.vSource);
                    newsPushInfo.setD_uid(parser.dUid);
                    newsPushInfo.setD_img(parser.dImg);
                    newsPushInfo.setD_nick(parser.dNick);

                    NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                    notifyMsgEntity.setCode(20);//推送code
                    notifyMsgEntity.setData(newsPushInfo);

                    MessageNotifier.getInstance().postMessage(notifyMsgEntity);
                }
                notificationCount = notificationCount + 1;
                // With limit 2 the ids go 1, 2, 1, 2. The third message gets count 3 > 2, which
                // resets it to 1 and replaces the first notification. So at most notificationLimit
                // notifications are visible.
                if (notificationCount > notificationLimit)
                {
                    notificationCount = 1;
                }
                //直接显示通知
                CustomPushReceiver.showNotification(notificationCount, context, parser.title, parser.content, content);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online)
    {
        Log.d(LOG_TAG, "onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage)
    {
        Log.d(LOG_TAG, "onReceiveCommandResult");
    }
}
