/*
 * Splits the live-room chat screen into a presenter role and a view role. The presenter interface
 * lists the actions the screen can ask for, from login and room entry through messaging,
 * moderation and following to leaving and release. The view interface lists the callbacks through
 * which results come back: history, barrage and administrator lists, forbidden users, follow and
 * connection state, user counts, live span, deleted messages and room clearing.
 */
package com.cyralin.eastfirst.business.chatlive.listener;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * 直播间mvp接口类
 */
public interface ChatContract {

    /**
     * Requests made by the screen; a few take raw room id, key and token strings rather than the
     * room object.
     */
    interface ChatPresenter{
        void login(Activity activity);

        void openRoom(Context activity,String isVertical);

        void enterRoom(LiveRoomInfo.Rooms roomInfo);

        void loadMessages();

        void loadAdministrators();

        void sendMessage(String text, String roomId, String roomKey, String senderUid);

        void leaveRoom();

        void disbandRoom();

        void release();

        void forbidTalk(String uid, String roomId, String token);

        void deleteBarrage(String roomId, String key);

        void cancelForbidTalk(String uid, String roomId, String token);

        void followUser(String roomId, String targetUid, Integer actionType);

        void kickUser(String uuid);

        void refresh();
    }

    /**
     * Receivers for results. The final parameters only let implementations capture them in
     * anonymous classes; callers see no difference.
     */
    interface ChatView{

        void onAdministratorsLoaded(final List<ChatMessageInfo> result);

        void onBarrageLoaded(final List<ChatMessageInfo> result);

        void onForbiddenUsersLoaded(final List<String> uids);

        void onFollowStatusChanged(final int followStatus);

        void onConnectionChanged(final boolean isConnected);

        void onRoomInfoLoaded(final LiveRoomInfo.Rooms roomInfo);

        void onUserCountChanged(final int num, final String roomId);

        void onLiveSpanReceived(final int livespan);

        void onHistoryLoaded(final List<ChatMessageInfo> result);

        void onFollowResult(final boolean result);

        void onUserForbidden(final String uid);

        void onMessageDeleted(final String key, final String roomId);

        void onRoomCleared();


    }
}
