package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import org.json.JSONObject;

/**
 * Reads a push message (the JSON payload, with the push SDK's task and message ids added) and opens
 * the screen it points to.
 */
public class PushMessageParser {

    public String taskId;
    public String messageId;
    public String url;
    public String title;
    public String content;
    public String skipInAppMessage;
    public int needAddUserInfo;
    public String vTopic;
    public String vLink;
    public String vDate;
    public String vSource;
    public String dUid;
    public String dImg;
    public String dNick;
    public int preload;
    /**
     * 0 news, 1 video, 2 notification only.
     */
    public int pushType;
    public boolean openDirectly;

    private Context context;

    /**
     * Fields absent from the payload (or a payload that is not JSON) are left empty.
     */
    public void parse(Context context, String payload) {
        this.context = context;
        JSONObject jo;
        try {
            jo = new JSONObject(payload);
        } catch (Exception e) {
            jo = new JSONObject();
        }
        taskId = jo.optString("getui_taskid");
        messageId = jo.optString("getui_messageid");
        url = jo.optString("url");
        title = jo.optString("title");
        content = jo.optString("content");
        skipInAppMessage = jo.optString("skip_inapp");
        needAddUserInfo = jo.optInt("need_add_userinfo");
        vTopic = jo.optString("v_topic");
        vLink = jo.optString("v_link");
        vDate = jo.optString("v_date");
        vSource = jo.optString("v_source");
        dUid = jo.optString("d_uid");
        dImg = jo.optString("d_img");
        dNick = jo.optString("d_nick");
        preload = jo.optInt("preload");
        pushType = jo.optInt("push_type");
        openDirectly = jo.optBoolean("open_directly");
    }

    /**
     * Opens the news (or video) the message points to; a message without a url opens nothing.
     */
    public void execute() {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(url);
        info.setTopic(title);
        info.setPreload(preload);
        if (pushType == 1) {
            WakeUpPushRouter.openVideoDetail(context, info);
        } else {
            WakeUpPushRouter.openNewsDetailByInfo(context, info);
        }
    }
}
