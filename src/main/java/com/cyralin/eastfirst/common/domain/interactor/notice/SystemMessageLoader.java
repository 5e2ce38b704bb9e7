/*
 * Fetches the system message list from the server and feeds it into MessageManager.
 * fetchSystemMessages sends the app version, qid, app type, platform, account id and
 * need_sys_info=1 to AppConstants.messageBlendUrl, and SystemMessageCallback parses the JSON
 * reply. With status true it turns msg_list into SystemMessageInfo objects and passes them to
 * MessageManager.updateMessages. It then sends code 152 through MessageNotifier, stores
 * message_refresh_time and calls onLoaded. With status false it calls onFailed.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.content.Context;
import android.util.Log;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.SystemMessageInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息加载工具
 */
public class SystemMessageLoader {

    public void fetchSystemMessages(Context context, DataCallback callback) {
        String versionName = DeviceUtils.getAppVersionName(context);
        // qid is null when the app_qid preference was never stored, and accid below is an empty
        // string for logged-out users.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String oem = AppConfig.appTypeId;
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("appver", versionName));
        paramsList.add(new BasicNameValuePair("qid", qid));
        paramsList.add(new BasicNameValuePair("oem", oem));
        paramsList.add(new BasicNameValuePair("plantform", "Android"));
        if (LoginHelper.getInstance(context).isLogin()) {
            paramsList.add(new BasicNameValuePair("accid", LoginHelper.getInstance(context).getAccid()));
        } else {
            paramsList.add(new BasicNameValuePair("accid", ""));
        }
        paramsList.add(new BasicNameValuePair("need_sys_info", "1"));

        String url = AppConstants.messageBlendUrl;
        HttpRequest request = new HttpRequest(context, url, paramsList);
        request.execute(new SystemMessageCallback(context, callback));
    }

    class SystemMessageCallback extends JsonResponseHandler {

        public SystemMessageCallback(Context context, DataCallback callback) {
            super(context, callback);
        }

        @Override
        public void onSuccess(JSONObject object) throws JSONException {
            // getBoolean and the required getString and getInt calls below throw JSONException on
            // a missing or mistyped key. That leaves onSuccess before any message reaches
            // MessageManager, so a batch is applied whole or not at all.
            boolean status = object.getBoolean("status");
            Log.e("tag","message==>"+object);
            if (status) {
                List<MessageInfo> msgList = new ArrayList<MessageInfo>();
                JSONArray jsonArray = object.getJSONArray("msg_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString("id");
                    String detailUrl = obj.getString("url");
                    String title = obj.getString("title");
                    String desc = obj.getString("content");
                    String time = obj.getString("show_time");
                    int isShowDetail = obj.getInt("show_detail");
                    int needAddUserInfo = 0;
                    // need_add_userinfo is optional: absent or unparseable values become 0 instead
                    // of failing the batch.
                    if (obj.has("need_add_userinfo")) {
                        try {
                            needAddUserInfo = obj.getInt("need_add_userinfo");
                        } catch (Exception e) {
                            e.printStackTrace();
                            needAddUserInfo = 0;
                        }
                    }
                    // Any non-zero show_detail keeps the URL; for example, show_detail 0 with url
                    // "a" stores an empty detail URL.
                    if (isShowDetail == 0) {
                        detailUrl = "";
                    }

                    SystemMessageInfo systemMessageInfo = new SystemMessageInfo(id, 0, title,
                            desc, false, time, "", detailUrl);
                    systemMessageInfo.setNeedAddUserInfo(needAddUserInfo);

                    msgList.add(systemMessageInfo);
                }

                MessageManager.getInstance(context).updateMessages(msgList);

                MessageNotifier.getInstance().notifyWithCode(152);

                // The refresh time is stored only after a successful update, so after a failed
                // fetch MessageManager.scheduleRefresh still measures from the last success.
                long now = System.currentTimeMillis();
                EastnewsPrefs.putLong(context, "message_refresh_time", now);

                onLoaded();
            } else {
                // A false status reports failure without touching the stored messages or the
                // refresh time.
                onFailed();
            }
        }

    }
}
