// Stand-in for the live SDK's room/gift API (the SDK is not served by any registry). Each call
// posts its values to https://<AppConfig.liveShow>/liveshow/<path> (see LiveHttp) and hands the
// raw reply on.
package com.gx.dfttsdk.sdk.live.api.manager;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ResultCallback;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    public void getLiveTags(String campus, ResultCallback<?, ?> callback) {
        LiveHttp.post("livetags", callback, "campus", campus);
    }

    public void getLiveRoomsBySingleTag(String userId, String tag, String pageNum, String pageSize,
                                        ResultCallback<?, ?> callback) {
        LiveHttp.post("liveRooms", callback, "accid", userId, "tag", tag, "pgno", pageNum, "pgsize", pageSize);
    }

    public void classificationLiveRooms(String userId, String cityType, String cityName, String param,
                                        String page, String size, String flag, ResultCallback<?, ?> callback) {
        LiveHttp.post("liveRooms", callback, "accid", userId, "citytype", cityType, "cityname", cityName,
                "param", param, "pgno", page, "pgsize", size, "flag", flag);
    }

    public void createRoom(String accid, String title, String type, String status, String cover,
                           String activityIcon, ResultCallback<?, ?> callback) {
        LiveHttp.post("createRoom", callback, "accid", accid, "title", title, "type", type, "status", status,
                "cover", cover, "activityicon", activityIcon);
    }

    public void stopLive(String accid, String roomId, ResultCallback<?, ?> callback) {
        LiveHttp.post("finishRoom", callback, "accid", accid, "roomid", roomId);
    }

    public void enterRoom(String accid, String type, String anchorId, String roomId, String roomKey,
                          ResultCallback<?, ?> callback) {
        LiveHttp.post("enter", callback, "ttaccid", accid, "type", type, "anchorid", anchorId, "roomid", roomId,
                "roomkey", roomKey);
    }

    public void leaveRoom(String accid, String roomId, String anchorId, String roomKey, ResultCallback<?, ?> callback) {
        LiveHttp.post("outroom", callback, "ttaccid", accid, "roomid", roomId, "anchorid", anchorId,
                "roomkey", roomKey);
    }

    public void getVisitData(String accid, String roomId, String pageNum, String pageSize,
                             ResultCallback<?, ?> callback) {
        LiveHttp.post("getaudienceinfo", callback, "ttaccid", accid, "roomid", roomId, "pgno", pageNum,
                "num", pageSize);
    }

    public void getStoreShop(ResultCallback<?, ?> callback) {
        LiveHttp.post("storeshop", callback);
    }

    public void createGiftOrder(String accountId, String sessionKey, String roomId, String gift, String amount,
                                String token, String ext, ResultCallback<?, ?> callback) {
        LiveHttp.post("giftorder", callback, "accid", accountId, "key", sessionKey, "roomid", roomId,
                "giftid", gift, "num", amount, "token", token, "ext", ext);
    }

    public void uploadPortrait(String accid, String data, String ext, ResultCallback<?, ?> callback) {
        LiveHttp.post("uploadportrait", callback, "accid", accid, "img", data, "ext", ext);
    }

    public void getRoomInfo(String accid, String roomId, ResultCallback<?, ?> callback) {
        LiveHttp.post("roomInfo", callback, "ttaccid", accid, "roomid", roomId);
    }

    public void clickLike(String roomId, ResultCallback<?, ?> callback) {
        LiveHttp.post("clicklike", callback, "roomid", roomId);
    }

    public void getRoomInfoByAccid(String accid, ResultCallback<?, ?> callback) {
        LiveHttp.post("roomInfoByAccid", callback, "accid", accid);
    }

    public void modifyRoomIntroduce(String accid, String roomId, String title, String announcement,
                                    ResultCallback<?, ?> callback) {
        LiveHttp.post("modifyroom", callback, "accid", accid, "roomid", roomId, "title", title,
                "announcement", announcement);
    }

    public void getBarrageInfo(String accid, String roomId, Long timeStamp, Integer page, Integer size,
                               ResultCallback<?, ?> callback) {
        LiveHttp.post("barrage", callback, "accid", accid, "roomid", roomId, "ts", str(timeStamp),
                "pgno", str(page), "pgsize", str(size));
    }

    public void deleteBarrageInfo(String accid, String barrageId, ResultCallback<?, ?> callback) {
        LiveHttp.post("delbarrage", callback, "accid", accid, "key", barrageId);
    }

    public void writeBarrageInfo(String userId, String barrageInfo, String content, String fontColor, String fontSize,
                                 String berruie, String position, String ext, ResultCallback<?, ?> callback) {
        LiveHttp.post("writebarrage", callback, "accid", userId, "barrageinfo", barrageInfo, "content", content,
                "fontcolor", fontColor, "fontsize", fontSize, "berruie", berruie, "position", position, "ext", ext);
    }

    public void disbandSocketRoom(String accid, String roomId, ResultCallback<?, ?> callback) {
        LiveHttp.post("disband", callback, "accid", accid, "roomid", roomId);
    }

    public void forbidTalk(String operateAccid, String operateName, String accid, ResultCallback<?, ?> callback) {
        LiveHttp.post("forbid", callback, "opaccid", operateAccid, "opname", operateName, "accid", accid);
    }

    public void cancelForbidTalk(String operateAccid, String operateName, String accid, ResultCallback<?, ?> callback) {
        LiveHttp.post("cancelforbid", callback, "opaccid", operateAccid, "opname", operateName, "accid", accid);
    }
}
