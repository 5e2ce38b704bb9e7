/*
 * Wraps the live SDK's HTTP and instant-messaging calls for one chat room. It turns their JSON
 * responses into ChatMessageInfo objects, flags and toasts, which are reported through a
 * ChatRoomCallback. fillOnlineUser fills a shared online-user singleton, and loadBarrage reads its
 * accid from there. enterImRoom, once the server answers with code 200, registers a listener whose
 * event handlers parse a nested JSON body and post results to the main thread through mainHandler.
 * release clears and nulls that handler, after which those posted events are dropped.
 */
package com.cyralin.eastfirst.business.chatlive.room;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.chatlive.callback.ChatRoomCallback;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomManager {

    /**
     * Moves IM event results onto the main thread. release sets it to null, and every handler that
     * posts checks for null first.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int DEFAULT_SEX = 1;
    private static final String DEFAULT_AVATAR_URL = "http://img.newsapp.example/app/boy.png";

    /**
     * 填充在线用户信息
     */
    public void fillOnlineUser(LiveRoomInfo.Rooms roomInfo, String uid, String nickName, String uuid) {
        String avatarUrl = "";
        String newUid = uid;
        String newNickName = "";
        String newUuid = "";
        int sex = DEFAULT_SEX;
        // A logged-in user's account id, nickname, avatar, sex and account name come from the
        // login data, and the uid, nickName and uuid arguments are ignored. If the login info is
        // null, the nickname, avatar and account name stay empty and sex keeps the default.
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            //用户已经登录
            newUid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            LoginInfo loginInfo = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(CommonUtils.getContext());
            if (loginInfo != null) {
                newNickName = loginInfo.getNickname();
                avatarUrl = loginInfo.getFigureurl();
                sex = loginInfo.getSex();
                newUuid = loginInfo.getAccount();
            }
        } else {
            //用户未登录
            newNickName = nickName;
            // Guests keep the passed uid, nickname and uuid, plus a fixed default avatar and the
            // default sex.
            avatarUrl = DEFAULT_AVATAR_URL;
            newUuid = uuid;

        }
        // These setters overwrite the process-wide singleton that later requests read. roomInfo
        // must not be null because its room id and room key are read here.
        GXOnlineUser onlineUser = GXOnlineUser.getSingleton();
        onlineUser.setAccid(newUid);
        onlineUser.setRoomId(roomInfo.getRoomid());
        onlineUser.setRowKey(roomInfo.getRoomkey());
        onlineUser.setNickname(newNickName);
        onlineUser.setHeadpic(avatarUrl);
        onlineUser.setSex(sex);
        onlineUser.setAccountname(newUuid);
    }

    /**
     * 加载弹幕列表
     */
    public void loadBarrage(String roomId, String rowKey, Long time, Integer count, Integer pageNo, final boolean isRefresh, final ChatRoomCallback chatMessageLoaded) {
        // The accid is taken from the singleton, not from an argument. The SDK receives time,
        // pageNo and count in that order.
        GXLiveManager.getBarrageinfo(GXOnlineUser.getSingleton().getAccid(), roomId, time, pageNo, count, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                // A network error gives the callback null rather than an empty list, with
                // isRefresh passed through unchanged.
                if (chatMessageLoaded != null) {
                    chatMessageLoaded.onBarrageLoaded(null, isRefresh);
                }
            }

            @Override
            public void onResponse(String response) {
                if (chatMessageLoaded != null) {
                    // A parsed response always gives a list, possibly empty or partial, that is
                    // sorted by timestamp.
                    chatMessageLoaded.onBarrageLoaded(parseMessageList(response), isRefresh);
                }
            }
        });

    }

    /**
     * 加载admin列表
     */
    public void loadAdministrators(final String accid, String roomId, int offset, int count, final ChatRoomCallback administratorsLoaded) {
        // Reports only whether accid appears in the returned admin list; a network error produces
        // no callback.
        GXLiveManager.getAdministratorList(accid, roomId, offset, count, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (administratorsLoaded != null) {
                    administratorsLoaded.onAdminChecked(containsAccid(accid, response));
                }
            }
        });
    }

    /**
     * 加载room信息
     */
    public void loadRoomInfo(String accid, String roomId, final ChatRoomCallback roomInfoLoaded) {
        GXLiveManager.getRoomInfo(accid, roomId, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // If Gson throws or the room info is absent, the callback is not called; a network
                // error is silent too.
                Gson gson = new Gson();
                try {
                    LiveRoomInfo liveRoomInfo = gson.fromJson(response, LiveRoomInfo.class);
                    if (liveRoomInfo.getRoomInfo() != null && roomInfoLoaded != null) {
                        roomInfoLoaded.onRoomInfoLoaded(liveRoomInfo.getRoomInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 进入聊天室
     */
    public void enterRoom(String accid, String anchorId, String roomId, String roomKey, final ChatRoomCallback roomEnter) {
        GXLiveManager.enterRoom(accid, anchorId, roomId, roomKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only stat 0 reports the follow status and live status. Other stats, missing
                    // fields and network errors produce no callback.
                    int code = jsonObject.getInt("stat");
                    if (code == 0) {
                        int followStatus = jsonObject.getInt("followstatus");
                        String liveStatus = jsonObject.getString("livestatus");
                        if (roomEnter != null) {
                            roomEnter.onRoomEntered(followStatus, liveStatus);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 解散聊天室
     */
    public void disbandRoom() {
        // The SDK's response to the disband request is ignored.
        GXIMManager.DisbandRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {

            }
        });
    }

    /**
     * 进入聊天室
     */
    public void enterImRoom(final ChatRoomCallback chatMessageCallback) {
        final ChatRoomCallback callback = chatMessageCallback;
        // A null callback skips entering the IM room entirely, so no events get registered.
        if(chatMessageCallback == null)
            return;
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {
                try {
                    if(data != null){
                        // Code 200 means connected. Events are registered first, then the
                        // forbidden uids are read from the "limited" field, which holds a JSON
                        // string with a "forbidden" array. A null response reports nothing at all.
                        if(data.optInt("code") == 200){
                            callback.onConnectionChanged(true);
                            registerImEvents(chatMessageCallback);
                            try{
                                JSONArray uids = null;
                                String limited = data.getString("limited");
                                JSONObject  limitUids = new JSONObject(limited);
                                uids = limitUids.getJSONArray("forbidden");
                                List<String> result = new ArrayList<>();
                                for(int i = 0; i < uids.length(); i++){
                                    Object uid = uids.get(i);
                                    // Non-string entries in the forbidden array are skipped.
                                    if(uid instanceof String){
                                        result.add((String)uid);
                                    }
                                }
                                callback.onForbiddenUsersLoaded(result);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            callback.onConnectionChanged(false);
                        }
                    }

                } catch (Exception e) {
                    // These connection callbacks run directly on the thread that calls
                    // responseData, not through mainHandler.
                    callback.onConnectionChanged(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 离开聊天室
     */
    public void leaveImRoom() {
        // This does not clear mainHandler; release must be called separately to stop posted
        // events.
        GXIMManager.LeaveRoom();
    }

    /**
     * 资源释放
     */
    public void release() {
        // Pending posts are removed before the field is nulled. The null check makes repeated
        // calls harmless.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * 发送弹幕
     */
    public void sendMessage(int type, String text, String roomId, String roomKey, String accid, final ChatRoomCallback messageSent) {
        GXIMManager.sendMessage(type, text, roomId, roomKey, accid, new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {
                try {
                    // A null response throws here and shows the generic failure toast. Code 30008
                    // gets its own toast, and only code 200 reaches the callback.
                    int code = data.getInt("code");
                    if (code == 200) {
                        if (messageSent != null) {
                            messageSent.onMessageSent();
                        }
                    } else if (code == 30008) {
                        // 已被禁言
                        CommonUtils.showToast(CommonUtils.getString5(R.string.live_forbid_comment));
                    } else {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.live_send_comment_fail));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.live_send_comment_fail));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除弹幕
     */
    public void deleteBarrage(String rowKey, String key) {
        // Only network failures are reported, as a toast; the success response is not examined.
        GXLiveManager.delBarrageinfo(rowKey, key, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.live_delete_failure));
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * 禁言
     */
    public void forbidTalk(String rowKey, String uid, String timeStamp) {
        GXLiveManager.forbideTalk(rowKey, uid, timeStamp, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.forbid_failure));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // stat 0 shows the success toast. Any other stat, an unparsable body or a
                    // network error shows the failure toast.
                    int code = json.getInt("stat");
                    if (code == 0) {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.forbid_success));
                    } else {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.forbid_failure));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.forbid_failure));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解禁
     */
    public void cancelForbidTalk(String rowKey, String uid, String timeStamp) {
        GXLiveManager.cancelForbideTalk(rowKey, uid, timeStamp, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.cancel_forbid_failure));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Works like forbidTalk: stat 0 shows the success toast, anything else shows
                    // the failure toast.
                    int code = json.getInt("stat");
                    if (code == 0) {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.cancel_forbid_success));
                    } else {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.cancel_forbid_failure));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.cancel_forbid_failure));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关注或取消关注
     */
    public void followOrCancelUser(String roomKey, String targetUid, Integer type, final ChatRoomCallback followRequestCallback) {
        // With a null callback, no request is sent at all.
        if (followRequestCallback != null) {
            GXLiveManager.followOrcancelUser(roomKey, targetUid, type, new StringCallback() {
                @Override
                public void onError(Response call, Exception e) {
                    followRequestCallback.onFollowResult(false);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        FollowOrCancelResultInfo result = new Gson().fromJson(response, FollowOrCancelResultInfo.class);
                        // The result is true only for stat 0. Network errors, other stats and
                        // parse failures, including a null Gson result, all give false.
                        if (result.getStat() == 0) {
                            followRequestCallback.onFollowResult(true);
                        } else {
                            followRequestCallback.onFollowResult(false);
                        }
                    } catch (Exception e) {
                        followRequestCallback.onFollowResult(false);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 添加im事件
     */
    private void registerImEvents(final ChatRoomCallback chatMessageCallback) {
        if (chatMessageCallback == null)
            return;
        final ChatRoomCallback callback = chatMessageCallback;
        // One listener receives every IM event; events the screen does not use have empty
        // handlers.
        GXIMManager.initEvent(new GXIMDataListener() {

            @Override
            public void onMessage(final JSONObject data) {
                // The field is read once, so a release between the null check and the post cannot
                // leave a null reference. Parsing happens later on the main thread.
                final Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            ChatMessageInfo messageInfo = parseMessageInfo(data);
                            if (messageInfo != null) {
                                // Type 4 goes to onMessageReceived, and type 5 passes only the
                                // text as a notice. Other types, and a null result from parsing,
                                // are dropped.
                                if (messageInfo.getType() == 4) {
                                    callback.onMessageReceived(messageInfo);
                                } else if (messageInfo.getType() == 5) {
                                    callback.onNoticeReceived(messageInfo.getMsg());
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onLikeData(JSONObject data) {
            }

            @Override
            public void onClickLike(JSONObject data) {
            }

            @Override
            public void onRoomUserNum(JSONObject data) {
                try {
                    // Event payloads carry a "body" string that is itself JSON and is parsed a
                    // second time. Here it yields the total count "all" and the room id.
                    String body = data.getString("body");
                    final JSONObject jsonObject = new JSONObject(body);
                    final int count = jsonObject.getInt("all");
                    final String roomId = jsonObject.getString("roomId");
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onUserCountChanged(count, roomId);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRoomUserList(JSONObject data) {
            }

            @Override
            public void onRoomUserEnter(JSONObject data) {
            }

            @Override
            public void onRoomUserLeave(JSONObject data) {
            }

            @Override
            public void onRoomDisband(JSONObject data) {
                try {
                    String body = data.getString("body");
                    JSONObject obj = new JSONObject(body);
                    // A disband event reports only its "livespan" value to the callback.
                    final int liveSpan = obj.getInt("livespan");
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onLiveSpanReceived(liveSpan);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onKicked(JSONObject data) {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                // Unlike the other handlers, both disconnect handlers call the callback directly
                // on the SDK's thread, even after release.
                callback.onConnectionChanged(false);
                callback.onDisconnected();
            }

            @Override
            public void onDisconnectedOther() {
                callback.onConnectionChanged(false);
                callback.onDisconnected();
            }

            @Override
            public void onRoomHostLeave(JSONObject data) {
            }

            @Override
            public void onRoomHostComeback(JSONObject data) {
            }

            @Override
            public void onRoomHostIncome(JSONObject data) {
            }

            @Override
            public void onDeleteMsg(JSONObject data) {
                try {
                    String body = data.getString("body");
                    JSONObject obj = new JSONObject(body);
                    String key = "";
                    String roomid = "";
                    // A missing key or room field falls back to an empty string. The value passed
                    // as the room id is read from the body's "accid" field.
                    if (obj.has("key")) {
                        key = obj.getString("key");
                    }
                    if (obj.has("accid")) {
                        roomid = obj.getString("accid");
                    }
                    if (mainHandler != null) {
                        final String newKey = key;
                        final String newRoomId = roomid;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onMessageDeleted(newKey, newRoomId);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAddAdmin(JSONObject data) {
                try {
                    String body = data.getString("body");
                    JSONObject obj = new JSONObject(body);
                    // A missing "uid" throws, so the event is only logged and nothing is posted;
                    // the forbid handlers behave the same way.
                    final String uid = obj.getString("uid");
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onAdminAdded(uid);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRemoveAdmin(JSONObject data) {
            }

            @Override
            public void onForbidden(JSONObject data) {
                try {
                    String body = data.getString("body");
                    JSONObject obj = new JSONObject(body);
                    final String uid = obj.getString("uid");

                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onUserForbidden(uid);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelForbidden(JSONObject data) {
                try {
                    String body = data.getString("body");
                    JSONObject obj = new JSONObject(body);
                    final String uid = obj.getString("uid");
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onUserUnforbidden(uid);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAddBlack(JSONObject data) {
            }

            @Override
            public void onRemoveBlack(JSONObject data) {
            }
        });
    }


    /**
     * 解析弹幕信息，解析出错时返回已填充的部分
     */
    private ChatMessageInfo parseMessageInfo(JSONObject data) {
        if (data == null)
            return null;
        ChatMessageInfo messageInfo = null;
        try {
            // Live events nest their fields as an object under "body". Fields are set in order, so
            // the first missing or mistyped field leaves it and every later field unset.
            JSONObject msg = data.getJSONObject("body");
            messageInfo = new ChatMessageInfo();
            messageInfo.setMsg(msg.getString("msg"));
            messageInfo.setType(msg.getInt("type"));
            messageInfo.setUid(msg.getString("uid"));
            messageInfo.setNickName(msg.getString("nn"));
            messageInfo.setLevel(msg.getInt("lv"));
            messageInfo.setHeadpic(msg.getString("headpic"));
            messageInfo.setByUser(msg.getBoolean("byUser"));
            messageInfo.setAdm(msg.getInt("adm"));
            messageInfo.setOffset(msg.getInt("offset"));
            messageInfo.setTs(msg.getLong("ts"));
            messageInfo.setKey(msg.getString("key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageInfo;
    }

    /**
     * 解析弹幕列表，按时间戳升序排列
     */
    private List<ChatMessageInfo> parseMessageList(String response) {
        List<ChatMessageInfo> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each element of "info" stores its message as a JSON string under "msg", which is
            // parsed again; the inner "msg" is the text.
            JSONArray jsonArray = jsonObject.getJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                String message = jsonArray.getJSONObject(i).getString("msg");
                JSONObject msg = new JSONObject(message);
                ChatMessageInfo messageInfo = new ChatMessageInfo();
                messageInfo.setMsg(msg.getString("msg"));
                messageInfo.setType(msg.getInt("type"));
                messageInfo.setUid(msg.getString("uid"));
                messageInfo.setNickName(msg.getString("nn"));
                messageInfo.setLevel(msg.getInt("lv"));
                messageInfo.setHeadpic(msg.getString("headpic"));
                messageInfo.setByUser(msg.getBoolean("byUser"));
                messageInfo.setAdm(msg.getInt("adm"));
                messageInfo.setOffset(msg.getInt("offset"));
                messageInfo.setTs(msg.getLong("ts"));
                messageInfo.setKey(msg.getString("key"));
                result.add(messageInfo);
            }

        } catch (Exception e) {
            // An error stops the loop but keeps the messages already added. A bad response
            // therefore yields an empty list, never null.
            e.printStackTrace();
        }
        // Sorts in ascending order of ts, so ts 200 comes before 300. Equal timestamps compare as
        // 0, and Collections.sort is stable, so those keep their response order.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByTs((ChatMessageInfo) obj1, (ChatMessageInfo) obj2);
            }

            public int compareByTs(ChatMessageInfo msg1, ChatMessageInfo msg2) {
                if (msg1.getTs() > msg2.getTs()) {
                    return 1;
                }
                if (msg1.getTs() == msg2.getTs()) {
                    return 0;
                }
                return -1;
            }
        });
        return result;
    }



    /**
     * 判断accid存不存在
     */
    private boolean containsAccid(String accid, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // Returns true at the first entry whose "accid" equals the argument. A null or empty
            // accid, a parse error before any match, or no match all give false.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String accidDefault = object.getString("accid");
                if (!TextUtils.isEmpty(accid) && accid.equals(accidDefault))
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
