/*
 * Lists the events a chat-room client reports: barrage loads, room and admin state, entering,
 * connection changes, sent and received messages, notices, user counts, deletions, admin additions
 * and bans. Each event has its own method, and a loaded batch of messages comes with an isRefresh
 * flag.
 */
package com.cyralin.eastfirst.business.chatlive.callback;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * ChatRoomManager 的结果回调
 */
public interface ChatRoomCallback {

    void onBarrageLoaded(List<ChatMessageInfo> messages, boolean isRefresh);

    void onAdminChecked(boolean isAdmin);

    void onRoomInfoLoaded(LiveRoomInfo.Rooms roomInfo);

    void onRoomEntered(int followStatus, String liveStatus);

    void onConnectionChanged(boolean connected);

    void onForbiddenUsersLoaded(List<String> uids);

    void onMessageSent();

    void onFollowResult(boolean success);

    void onMessageReceived(ChatMessageInfo message);

    void onNoticeReceived(String notice);

    void onUserCountChanged(int count, String roomId);

    void onLiveSpanReceived(int liveSpan);

    void onDisconnected();

    void onMessageDeleted(String key, String roomId);

    void onAdminAdded(String uid);

    void onUserForbidden(String uid);

    void onUserUnforbidden(String uid);
}
