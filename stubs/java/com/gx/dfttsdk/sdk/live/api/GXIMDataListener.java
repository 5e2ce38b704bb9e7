// Stand-in for the live SDK's chat-room event listener (the SDK is not served by any registry).
// GXIMManager calls the method named by each pushed event with the event's "data" object.
package com.gx.dfttsdk.sdk.live.api;

import org.json.JSONObject;

public interface GXIMDataListener {

    void onMessage(JSONObject data);

    void onLikeData(JSONObject data);

    void onClickLike(JSONObject data);

    void onRoomUserNum(JSONObject data);

    void onRoomUserList(JSONObject data);

    void onRoomUserEnter(JSONObject data);

    void onRoomUserLeave(JSONObject data);

    void onRoomDisband(JSONObject data);

    void onKicked(JSONObject data);

    void onRoomHostLeave(JSONObject data);

    void onRoomHostComeback(JSONObject data);

    void onRoomHostIncome(JSONObject data);

    void onDeleteMsg(JSONObject data);

    void onAddAdmin(JSONObject data);

    void onRemoveAdmin(JSONObject data);

    void onForbidden(JSONObject data);

    void onCancelForbidden(JSONObject data);

    void onAddBlack(JSONObject data);

    void onRemoveBlack(JSONObject data);

    void onConnected();

    void onDisconnected();

    void onDisconnectedOther();
}
