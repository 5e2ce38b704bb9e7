/*
 * Exposes the live-streaming SDK's network operations as static methods that return nothing and
 * report results through a StringCallback. Each network method passes its arguments to LiveApi or
 * UserManager, with int values turned into decimal strings in most methods, together with an
 * anonymous ResultCallback. That adapter leaves onBefore empty and hands the raw response text to
 * the caller twice on success, first with the okhttp Response and then alone; it sends failures to
 * onError. setUserInfo, getOrUpdateUserInfo, createRoom and enterRoom also write the shared
 * GXOnlineUser singleton. stopLive, leaveRoom and getVisitData read the account and room values
 * stored there, so they rely on one of those writers having run first.
 */
package com.gx.dfttsdk.sdk.live.api;

import android.support.annotation.Nullable;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ResultCallback;
import com.gx.dfttsdk.live.core_framework.util.text.StringUtils;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.manager.LiveApi;
import com.gx.dfttsdk.sdk.live.api.manager.UserManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerTags;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 直播Sdk可以外部调用的的接口
 */
public class GXLiveManager {

    /**
     * 清除缓存
     */
    public static void clearSdkUserInfoCache() {
        // Delegates cache clearing to the DFTTSdkLiveConfig singleton. This method does not reset
        // GXOnlineUser, so the account, room and owner values the other methods stored there stay
        // as they are.
        DFTTSdkLiveConfig.getInstance().clearSdkUserInfoCache();
    }

    /**
     * 设置个人信息
     *
     * @param userId        用户ID
     * @param accountname   账号名称
     * @param nickname      昵称
     * @param headpic       头像
     * @param sex           性别
     * @param level         等级
     * @param userExtraInfo 用户信息扩展字段
     * @param userLiveInfo  用户直播信息扩展字段
     * @param callback      返回服务器的json
     */
    public static void setUserInfo(String userId,
                                   String accountname,
                                   String nickname,
                                   String headpic,
                                   int sex,
                                   int level,
                                   final String userExtraInfo,
                                   String userLiveInfo,
                                   final StringCallback callback) {

        // The singleton is written before the request is sent, and nothing resets it in onFailure,
        // so these five values stay local even if the server rejects them. Level is sent to the
        // server but not stored here; level reaches the singleton only on the success path of
        // getOrUpdateUserInfo.
        final GXOnlineUser onlineUser = GXOnlineUser.getSingleton();
        onlineUser.setAccid(userId);
        onlineUser.setAccountname(accountname);
        onlineUser.setHeadpic(headpic);
        onlineUser.setNickname(nickname);
        onlineUser.setSex(sex);

        // sex and level are sent as decimal strings built by concatenation, so sex 1 and level 12
        // become "1" and "12". The extension fields userExtraInfo and userLiveInfo pass through
        // unchanged.
        LiveApi.getInstance()
                .setUserInfo(userId,
                        accountname,
                        nickname,
                        headpic,
                        sex + "",
                        level + "",
                        userExtraInfo,
                        userLiveInfo,
                        new ResultCallback<String, String>() {
                            // Empty here, as in every adapter in this class, so the caller hears
                            // nothing at this stage.
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                // Success reaches the caller as two calls in a fixed order: first
                                // the overload with the okhttp Response, then the text-only one. A
                                // caller that implements both therefore receives the same body
                                // twice.
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                // Only the Response and the exception, either of which may be
                                // null, reach onError; the request and serverBean strings are
                                // dropped.
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取或更新用户信息
     *
     * @param sex          性别
     * @param nickName     昵称
     * @param headpic      头像
     * @param verifiedInfo 用户认证信息
     * @param levelRight   用户等级相关信息
     * @param level        等级
     * @param callback     接口返回json格式如下
     *                     <pre>
     *{
     *   "userinfo":
     *               {
     *                   "accid": "accid",
     *                   "accountname": "accountname",
     *                   "nickname": "nickname",
     *                   "headpic": "headpic",
     *                   "level": 0,
     *                   "sex": 0
     *               }
     *}
     *                     </pre>
     */
    public static void getOrUpdateUserInfo(int sex, String nickName, String headpic, String verifiedInfo,
                                           String levelRight, int level,
                                           final StringCallback callback) {
        // Sends empty strings for userId and accountName, so this overload supplies only the
        // profile fields and leaves account handling to LiveApi.
        getOrUpdateUserInfo("", "", sex, nickName, headpic, verifiedInfo, levelRight, level, callback);
    }

    /**
     * 获取或更新用户信息
     *
     * @param userId       用户ID
     * @param accountName  账户名称
     * @param sex          性別
     * @param nickName     昵称
     * @param headpic      头像
     * @param verifiedInfo 用户认证信息
     * @param levelRight   用户等级相关信息
     * @param level        等级
     * @param callback     接口返回格式如下
     *                     <p>
     *                     <pre>
     *{
     *   "userinfo":
     *               {
     *                   "accid": "accid",
     *                   "accountname": "accountname",
     *                   "nickname": "nickname",
     *                   "headpic": "headpic",
     *                   "level": 0,
     *                   "sex": 0
     *               }
     *}
     *                     </pre>
     */
    public static void getOrUpdateUserInfo(String userId,
                                           String accountName,
                                           int sex,
                                           String nickName,
                                           String headpic,
                                           String verifiedInfo,
                                           String levelRight,
                                           int level,
                                           final StringCallback callback) {

        // Only level is turned into a string here; sex goes to LiveApi as an int. setUserInfo, by
        // contrast, turns both into strings.
        LiveApi.getInstance()
                .getOrUpdateUserInfo(userId,
                        accountName,
                        sex,
                        nickName,
                        headpic,
                        verifiedInfo,
                        levelRight,
                        level + "",
                        new ResultCallback<ServerUser, User>() {
                            // The type arguments ServerUser and User only shape this onBefore
                            // signature. onSuccess still receives the raw body text.
                            @Override
                            public void onBefore(User document, ServerUser serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                // On success the body is parsed for a userinfo object, and its six
                                // fields overwrite the matching GXOnlineUser values.
                                try {
                                    JSONObject jsonObject = new JSONObject(o);
                                    // optJSONObject yields null when userinfo is missing or is not
                                    // an object. The early return then skips every singleton
                                    // update, but the finally block still runs, so the caller is
                                    // notified either way.
                                    JSONObject userinfo = jsonObject.optJSONObject("userinfo");
                                    if (userinfo == null) {
                                        return;
                                    }
                                    // optString and optInt fall back to "" and 0 for missing keys.
                                    // For example, a reply of {"userinfo":{"accid":"a1"}} sets
                                    // accid to a1, sets accountname, nickname and headpic to "",
                                    // and sets level and sex to 0.
                                    String accid = userinfo.optString("accid");
                                    String accountname = userinfo.optString("accountname");
                                    String nickname = userinfo.optString("nickname");
                                    int level = userinfo.optInt("level");
                                    int sex = userinfo.optInt("sex");
                                    String headpic = userinfo.optString("headpic");
                                    // This is the same singleton that setUserInfo writes, so a
                                    // later reply here overwrites the values stored there,
                                    // including accid.
                                    GXOnlineUser onlineUser = GXOnlineUser.getSingleton();
                                    onlineUser.setAccid(accid);
                                    onlineUser.setAccountname(accountname);
                                    onlineUser.setNickname(nickname);
                                    onlineUser.setLevel(level);
                                    onlineUser.setSex(sex);
                                    onlineUser.setHeadpic(headpic);

                                } catch (JSONException e) {
                                    // A body that is not a JSON object throws JSONException before
                                    // any setter runs, so the singleton is left untouched. The
                                    // stack trace is printed, and the finally block still forwards
                                    // the raw text.
                                    e.printStackTrace();
                                } finally {
                                    // Runs after parsing on every success path, including the
                                    // early return. When the reply parsed, the singleton is
                                    // already updated by the time the caller's callbacks run.
                                    callback.onResponse(response, o);
                                    callback.onResponse(o);
                                }
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                // A failed request leaves the singleton as it was before the call,
                                // because only onSuccess writes to it.
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取其他用户的信息
     *
     * @param myAccinfo    我的账号名称
     * @param otherAccInfo 其他人的id或账号名称
     * @param callback     返回服务器的json
     */
    public static void getOtherUserInfo(String myAccinfo, String otherAccInfo, final StringCallback callback) {
        // The caller's first argument becomes accountName and userId is sent as "", so myAccinfo
        // must be an account name rather than an id.
        getOtherUserInfo("", myAccinfo, otherAccInfo, callback);
    }

    /**
     * 获取其他用户信息
     *
     * @param userId       用户ID
     * @param accountName  账户名称
     * @param otherAccInfo 其他人的id或账号名称
     * @param callback     返回服务器的json
     */
    public static void getOtherUserInfo(String userId,
                                        String accountName,
                                        String otherAccInfo, final StringCallback callback) {

        // A plain pass-through: the other user's data is not stored in GXOnlineUser, so the reply
        // exists only in the caller's callbacks.
        LiveApi.getInstance()
                .getOtherUserInfo(userId,
                        accountName,
                        otherAccInfo,
                        new ResultCallback<ServerUser, User>() {
                            @Override
                            public void onBefore(User user, ServerUser serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取直播房间的标签
     *
     * @param callback 返回服务器的json
     */
    public static void getliveTags(final StringCallback callback) {
        // Delegates with a null campus, so from this layer the tag request carries no campus
        // value.
        getliveTags(null, callback);
    }

    /**
     * 获取直播房间的标签
     *
     * @param campus   校园标签
     * @param callback 返回服务器的json
     */
    public static void getliveTags(String campus,
                                   final StringCallback callback) {

        // Goes through UserManager rather than LiveApi. The reply text is forwarded without
        // parsing, so the caller must decode the tag list itself.
        UserManager.getInstance().getLiveTags(campus,
                new ResultCallback<ServerTags, ArrayList<Type>>() {
                    @Override
                    public void onBefore(ArrayList<Type> types, ServerTags serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 通过标签搜索直播间
     *
     * @param tag 标签
     */
    public static void getLiveRoomsBySingleTag(String userId,
                                               String tag,
                                               String pageNum,
                                               String pageSize,
                                               final StringCallback callback) {
        // pageNum and pageSize are already strings and pass through untouched. No paging state is
        // kept here, so the caller tracks which page it requested.
        UserManager.getInstance().getLiveRoomsBySingleTag(userId,
                tag,
                pageNum,
                pageSize,
                new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 直播列表接口
     *
     * @param userId       用户id
     * @param cityType     省市类型
     * @param cityName     城市名字
     * @param paramS       参数1
     * @param currentPage  当前页
     * @param pageCapacity 每页尺寸
     * @param flag         Tab标签
     */
    public static void classificationLiveRooms(String userId,
                                               int cityType,
                                               String cityName,
                                               String paramS,
                                               int currentPage,
                                               int pageCapacity,
                                               int flag,
                                               final StringCallback callback) {

        // The four int arguments become decimal strings in order. For example, cityType 2,
        // currentPage 1, pageCapacity 20 and flag 0 are sent as "2", "1", "20" and "0"; cityName
        // and paramS pass unchanged.
        UserManager.getInstance().classificationLiveRooms(userId,
                cityType + "",
                cityName,
                paramS,
                currentPage + "",
                pageCapacity + "",
                flag + "",
                new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 用于创建直播房间，成功后记录房间id和roomkey，并标记为房主
     *
     * @param accid        帐号ID
     * @param title        房间标题
     * @param type         房间分类
     * @param status       房间状态
     * @param cover        房间图片
     * @param activityIcon 活动的icon
     * @param callback     返回服务器的json
     */
    public static void createRoom(String accid,
                                  String title,
                                  int type,
                                  int status,
                                  String cover,
                                  String activityIcon,
                                  final StringCallback callback) {
        // type and status are sent as decimal strings. accid comes from the argument, not from the
        // singleton, and the singleton's accid is not updated by this method.
        UserManager.getInstance()
                .createRoom(accid,
                        title,
                        type + "",
                        status + "",
                        cover,
                        activityIcon,
                        new ResultCallback<ServerRoom, Live>() {
                            @Override
                            public void onBefore(Live bean, ServerRoom serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                // The reply's roomId and roomkey are stored as the singleton's
                                // roomId and rowKey, which stopLive and leaveRoom read later. The
                                // two JSON keys are spelled differently, and each must match the
                                // server's body exactly.
                                try {
                                    JSONObject object = new JSONObject(o);
                                    // optString returns "" for a missing key. A reply without
                                    // roomId therefore still overwrites any earlier room id with
                                    // an empty string and still marks the user as owner.
                                    String roomId = object.optString("roomId");
                                    String roomKey = object.optString("roomkey");
                                    GXOnlineUser.getSingleton().setRoomId(roomId);
                                    GXOnlineUser.getSingleton().setRowKey(roomKey);
                                    // Owner flag 1 marks the creator. enterRoom sets the flag to 0
                                    // for a viewer, and leaveRoom does not change it.
                                    GXOnlineUser.getSingleton().setRoomOwner(1);
                                } catch (JSONException e) {
                                    // If the body is not JSON, none of the three setters run, so
                                    // the singleton keeps its previous room and owner values; the
                                    // caller is still notified from finally.
                                    e.printStackTrace();
                                } finally {
                                    callback.onResponse(response, o);
                                    callback.onResponse(o);
                                }
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                // On failure no room id or owner flag is recorded, so a stopLive
                                // after a failed createRoom sends whatever room values were stored
                                // before.
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 用于关闭直播房间 房主关闭房间
     *
     * @param callback 返回服务器的json
     */
    public static void stopLive(final StringCallback callback) {
        // Reads accid and roomId from the singleton at call time, so createRoom or a successful
        // enterRoom must have filled them first. Without that, whatever the singleton currently
        // holds is sent.
        GXOnlineUser user = GXOnlineUser.getSingleton();
        UserManager.getInstance()
                .stopLive(user.getAccid(),
                        user.getRoomId(),
                        new ResultCallback<ServerRoom, Live>() {
                            @Override
                            public void onBefore(Live request, ServerRoom serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                // stopLive changes no singleton state, even on success. roomId,
                                // rowKey and the owner flag remain until leaveRoom clears the
                                // first two or another room call overwrites them.
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 用于用户进入直播后获取当前房间信息
     *
     * @param accid    用户id
     * @param anchorId 主播id
     * @param roomId   直播房间id
     * @param roomKey  房间roomkey
     * @param callback 返回服务器的json
     */
    public static void enterRoom(String accid, String anchorId, String roomId, String roomKey, final StringCallback callback) {
        // Uses "1" as the entry type; callers that need a different entry marker use the
        // six-argument overload.
        enterRoom(accid, "1", anchorId, roomId, roomKey, callback);
    }

    /**
     * 用于用户进入直播后获取当前房间信息
     * 用户id或主播id为空，或两者相同时不发请求
     *
     * @param accid    用户id
     * @param type     用户进入直播间标识
     * @param anchorId 主播id
     * @param roomId   直播房间id
     * @param roomKey  房间roomkey
     * @param callback 返回服务器的json
     */
    public static void enterRoom(final String accid,
                                 String type,
                                 String anchorId,
                                 final String roomId,
                                 final String roomKey,
                                 final StringCallback callback) {
        // If StringUtils reports either id as empty, the method returns before sending any request
        // and never touches the callback. A caller waiting for onResponse or onError receives
        // neither.
        if (StringUtils.isEmpty((CharSequence) accid) || StringUtils.isEmpty((CharSequence) anchorId)) {
            return;
        }
        // An account entering its own room is also dropped without notice: for accid "u1" and
        // anchorId "u1", no request is sent and no callback fires.
        if (StringUtils.equals((CharSequence) accid, (CharSequence) anchorId)) {
            return;
        }
        // The singleton is captured here but written only inside onSuccess. accid, roomId and
        // roomKey are declared final so the callback can copy them once the reply arrives.
        final GXOnlineUser onlineUser = GXOnlineUser.getSingleton();
        UserManager.getInstance()
                .enterRoom(accid,
                        type,
                        anchorId,
                        roomId,
                        roomKey,
                        new ResultCallback<ServerRoom, LiveEnterInfo>() {
                            @Override
                            public void onBefore(LiveEnterInfo live, ServerRoom serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                try {
                                    JSONObject jsonObject = new JSONObject(o);
                                    // optInt returns 0 for a missing or non-numeric stat. A reply
                                    // without stat, such as {}, therefore passes the check below
                                    // and updates the singleton, while leaveRoom tests for 1 and
                                    // would change nothing on the same body.
                                    int code = jsonObject.optInt("stat");
                                    if (code == 0) {
                                        // Only on that code does the singleton take this accid,
                                        // roomId, roomKey and anchorId (leaveRoom sends them back),
                                        // with the owner flag set to 0 to mark a viewer. createRoom
                                        // sets the flag to 1.
                                        onlineUser.setAccid(accid);
                                        onlineUser.setRoomId(roomId);
                                        onlineUser.setRowKey(roomKey);
                                        onlineUser.setAnchorId(anchorId);
                                        onlineUser.setRoomOwner(0);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    // Any exception thrown while parsing, including from a
                                    // non-JSON body, is caught by the empty catch, and the raw
                                    // text is still forwarded here.
                                    callback.onResponse(response, o);
                                    callback.onResponse(o);
                                }
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                // A failed entry keeps the previous room values, so a later
                                // leaveRoom targets the last room entered successfully rather than
                                // this one.
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 用于退出直播房间
     *
     * @param callback 返回服务器的json
     */
    public static void leaveRoom(final StringCallback callback) {
        // Sends the four values that a successful enterRoom stores. createRoom stores roomId and
        // rowKey but not anchorId, so an owner who leaves sends whatever anchorId the singleton
        // already holds.
        final GXOnlineUser user = GXOnlineUser.getSingleton();
        UserManager.getInstance()
                .leaveRoom(user.getAccid(),
                        user.getRoomId(),
                        user.getAnchorId(),
                        user.getRowKey(),
                        new ResultCallback<Server, String>() {
                            @Override
                            public void onBefore(String request, Server serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                try {
                                    JSONObject jsonObject = new JSONObject(o);
                                    int code = jsonObject.optInt("stat");
                                    // Only stat 1 clears roomId and rowKey to empty strings.
                                    // accid, anchorId and the owner flag are kept, so a later
                                    // stopLive sends an empty roomId with the old accid.
                                    if (1 == code) {
                                        user.setRoomId("");
                                        user.setRowKey("");
                                    }
                                } catch (JSONException e) {
                                    // On a non-JSON body the room values stay set, and the caller
                                    // is still notified from finally.
                                    e.printStackTrace();
                                } finally {
                                    callback.onResponse(response, o);
                                    callback.onResponse(o);
                                }

                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                // On failure roomId and rowKey stay set, so leaveRoom can be
                                // called again with the same values.
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取直播间访问数据
     *
     * @param roomId   房间id
     * @param pageNum  分页参数
     * @param pageSize 分页参数
     * @param callback 返回服务器的json
     */
    public static void getVisitData(String roomId,
                                    String pageNum,
                                    String pageSize,
                                    final StringCallback callback) {
        // The account comes from the singleton while roomId comes from the caller. The request can
        // therefore target any room, but it always carries the currently stored accid.
        GXOnlineUser user = GXOnlineUser.getSingleton();
        UserManager.getInstance()
                .getVisitData(user.getAccid(),
                        roomId,
                        pageNum,
                        pageSize,
                        new ResultCallback<ServerRoomExpand, LiveExpandInfo>() {
                            @Override
                            public void onBefore(LiveExpandInfo info, ServerRoomExpand serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 用于关注某个用户
     *
     * @param sid      token id
     * @param memberid 被关注人id
     * @param action   行为： 0：取消关注；1：加关注
     * @param callback 接口说明：关注，取消关注
     */
    public static void followOrcancelUser(String sid,
                                          String memberid,
                                          Integer action,
                                          final StringCallback callback) {
        // Sends empty userId and accountName, so sid is the only identity value this overload
        // supplies.
        followOrcancelUser("", "", sid, memberid, action, callback);
    }

    /**
     * 关注或取消用户
     *
     * @param userId      用户ID
     * @param accountName 账户名称
     * @param sid         用户业务中可以被唯一标识的Id
     * @param memberid    被关注人id
     * @param action      操作 0：取消关注；1：加关注
     * @param callback    同上
     */
    public static void followOrcancelUser(String userId,
                                          String accountName,
                                          String sid,
                                          String memberid,
                                          Integer action,
                                          final StringCallback callback) {
        // action maps to the verb sent to LiveApi: 0 gives "cancel", 1 gives "follow", and any
        // other number, such as 2, leaves the empty string, which is still sent. The comparisons
        // unbox the Integer, so a null action throws NullPointerException before any request is
        // made and no callback fires.
        String actionStr = "";
        if(action == 0){
            actionStr = "cancel";
        }else if(1== action){
            actionStr = "follow";
        }

        // The follow state is not recorded locally; the caller learns the outcome only from the
        // forwarded reply.
        LiveApi.getInstance()
                .followOrCancelUser(userId,
                        accountName,
                        sid,
                        memberid,
                        actionStr,
                        new ResultCallback<Server, String>() {
                            @Override
                            public void onBefore(String request, Server serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 关注列表获取
     *
     * @param userId       token id
     * @param currentPage  分页参数
     * @param pageCapacity 分页参数
     * @param callback     接口说明：返回关注的用户信息
     */
    public static void getFollowList(String userId,
                                     int currentPage,
                                     int pageCapacity,
                                     final StringCallback callback) {
        // currentPage and pageCapacity are turned into strings, so 1 and 20 become "1" and "20".
        // userId is forwarded as the first value without any check for empty input.
        LiveApi.getInstance()
                .getFollowList(userId,
                        currentPage + "",
                        pageCapacity + "",
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });

    }

    /**
     * 获取粉丝列表
     *
     * @param sid          token id
     * @param currentPage  分页参数
     * @param pageCapacity 分页参数
     * @param callback     接口说明：返回粉丝用户信息
     */
    public static void getFansList(String sid,
                                   int currentPage,
                                   int pageCapacity,
                                   final StringCallback callback) {
        // Uses the same paging conversion as getFollowList, but the identity sent is the sid value
        // instead of a user id.
        LiveApi.getInstance()
                .getFansList(sid,
                        currentPage + "",
                        pageCapacity + "",
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 用于删除历史操作接口[主播操作管理员/管理员操作会员]
     *
     * @param userId             用户id
     * @param currentPage        分页参数，例如1
     * @param pageCapacity       分页参数，例如2
     * @param operationInterface 操作类型
     * @param callback           接口说明：删除历史操作,返回成功或失败信息
     */
    public static void deleteHistory(String userId,
                                     int currentPage,
                                     int pageCapacity,
                                     String operationInterface,
                                     final StringCallback callback) {

        // The positional order here is userId, currentPage, pageCapacity, operationInterface.
        // getHistory puts operationInterface before pageCapacity, so any change to either
        // signature must keep the LiveApi argument order in step.
        LiveApi.getInstance()
                .deleteHistory(userId,
                        currentPage + "",
                        pageCapacity + "",
                        operationInterface,
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });

    }

    /**
     * 用于展示历史操作接口
     *
     * @param userId             用户id
     * @param currentPage        起始
     * @param operationInterface 操作类型
     * @param pageCapacity       偏移量
     * @param callback           接口说明：返回历史记录信息
     */
    public static void getHistory(String userId,
                                  int currentPage,
                                  String operationInterface,
                                  int pageCapacity,
                                  final StringCallback callback) {
        // Arguments are sent as userId, page, operationInterface, capacity. This matches this
        // method's own parameter order, which differs from deleteHistory.
        LiveApi.getInstance()
                .getHistory(userId,
                        currentPage + "",
                        operationInterface,
                        pageCapacity + "",
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });

    }

    /**
     * 获取贡献榜排行信息
     *
     * @param id           房间id
     * @param currentPage  第几页
     * @param pageCapacity 页容量
     * @param callback     接口说明：返回排行信息
     */
    public static void getRoomContributionRank(String id,
                                               int currentPage,
                                               int pageCapacity,
                                               final StringCallback callback) {
        // Takes the room id as id. This layer keeps no copy of the rank data, so each page is a
        // fresh request.
        LiveApi.getInstance()
                .getRoomContributionRank(id,
                        currentPage + "",
                        pageCapacity + "",
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取商城礼物物品
     */
    public static void getStoreShop(final StringCallback callback) {
        // Passes no user or room arguments at this layer; the gift catalogue comes back as raw
        // text for the caller to parse.
        UserManager.getInstance().getStoreShop(new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 调用该接口创建礼物订单
     *
     * @param accountId  粉丝accid
     * @param sessionKey 用户sessionkey
     * @param roomId     房间id
     * @param gift       礼物id
     * @param amountNum  数量
     * @param token      token
     */
    public static void createGiftOrder(String accountId,
                                       String sessionKey,
                                       String roomId,
                                       String gift,
                                       int amountNum,
                                       String token,
                                       final StringCallback callback) {

        // Forwards an empty ext. Everything else, including amountNum, passes unchanged to the
        // eight-argument overload, which does the string conversion.
        createGiftOrder(accountId,
                sessionKey,
                roomId,
                gift,
                amountNum,
                token,
                "",
                callback);
    }

    /**
     * 调用该接口创建礼物订单
     *
     * @param accountId  粉丝accid
     * @param sessionKey 用户sessionkey
     * @param roomId     房间id
     * @param gift       礼物id
     * @param amountNum  数量
     * @param token      token
     * @param ext        扩展字段
     * @param callback   返回服务器的json
     */
    public static void createGiftOrder(String accountId,
                                       String sessionKey,
                                       String roomId,
                                       String gift,
                                       int amountNum,
                                       String token,
                                       String ext,
                                       final StringCallback callback) {

        // amountNum is sent as a decimal string, so 5 gifts becomes "5". The order reply is
        // forwarded raw, and nothing in GXOnlineUser records it.
        UserManager.getInstance()
                .createGiftOrder(accountId,
                        sessionKey,
                        roomId,
                        gift,
                        amountNum + "",
                        token,
                        ext,
                        new ResultCallback<ServerGiftOrder, Order>() {
                            @Override
                            public void onBefore(Order document, ServerGiftOrder serverBean, @Nullable Response response) {

                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }


    /**
     * 直播端上传图片后获取图片地址的接口
     *
     * @param Callback 返回服务器的json
     */
    public static void uploadportrait(String accid, String sessionKey, String ext, final StringCallback Callback) {
        // accid, sessionKey and ext go to UserManager.uploadPortrait unchanged. Any image address
        // in the reply must be read by the caller from the forwarded text.
        UserManager.getInstance().uploadPortrait(accid, sessionKey, ext, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                Callback.onResponse(response, o);
                Callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                Callback.onError(response, e);
            }
        });
    }

    /**
     * 根据房间id获取到房间的信息
     *
     * @param accid    直播用户id
     * @param roomid   房间号
     * @param callback 返回服务器的json
     */
    public static void getRoomInfo(final String accid,
                                   String roomid,
                                   final StringCallback callback) {
        // Room info is forwarded without updating the singleton's roomId, so it does not affect
        // what stopLive or leaveRoom send.
        UserManager.getInstance().getRoomInfo(accid, roomid, new ResultCallback<ServerRoom, Live>() {
            @Override
            public void onBefore(Live document, ServerRoom serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 点赞功能
     *
     * @param roomId   房间号ID
     * @param callback 返回服务器的json
     */
    public static void clicklike(String roomId, final StringCallback callback) {
        // Only the room id is passed. Each call sends a new like request, since nothing here
        // limits or counts them.
        UserManager.getInstance().clickLike(roomId, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }


    /**
     * 根据直播id来获取房间信息的接口
     *
     * @param accid 主播的userAccid
     */
    public static void roominfobyaccid(String accid, final StringCallback callback) {

        // Looks up a room by account id instead of room id. The result is not stored, so a
        // following stopLive still uses the singleton's own roomId.
        UserManager.getInstance().getRoomInfoByAccid(accid, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 介绍信息，标题编辑修改和提交接口
     *
     * @param roomid     房间id
     * @param title      标题
     * @param announment 公告信息
     * @param callback   接口说明：修改后的房间信息
     */
    public static void modifyRoomIntroduce(String accid,
                                           String roomid,
                                           String title,
                                           String announment,
                                           final StringCallback callback) {
        // accid, roomid, title and announment pass through unchanged; the modified room is
        // reported back only through the callback.
        UserManager.getInstance().modifyRoomIntroduce(accid, roomid, title,
                announment, new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 查询管理员列表
     *
     * @param accid        主播id
     * @param roomId       房间id
     * @param currentPage  分页参数，例如1
     * @param pageCapacity 分页参数，例如2
     * @param callback     接口说明：返回管理员信息
     */
    public static void getAdministratorList(String accid,
                                            String roomId,
                                            int currentPage,
                                            int pageCapacity,
                                            final StringCallback callback) {
        // The paging ints become strings as elsewhere. accid and roomId come from the caller, not
        // from the singleton.
        LiveApi.getInstance()
                .getAdministratorList(accid,
                        roomId,
                        currentPage + "",
                        pageCapacity + "",
                        new ResultCallback<String, String>() {
                            @Override
                            public void onBefore(String request, String serverBean, @Nullable Response response) {
                            }

                            @Override
                            public void onSuccess(Response response, String o) {
                                callback.onResponse(response, o);
                                callback.onResponse(o);
                            }

                            @Override
                            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                                callback.onError(response, e);
                            }
                        });
    }

    /**
     * 获取黑名单列表
     *
     * @param sid          用户token id用于鉴定用户身份
     * @param currentPage  分页参数，例如1
     * @param pageCapacity 分页参数，例如2
     * @param callback     接口说明：返回黑名单列表
     */
    public static void getBlacklist(String sid,
                                    int currentPage,
                                    int pageCapacity,
                                    final StringCallback callback) {

        // Uses the same paging conversion; the sid value is the only identity sent.
        LiveApi.getInstance().getBlacklist(sid,
                currentPage + "",
                pageCapacity + "",
                new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 获取弹幕信息（历史）
     *
     * @param accid        用户id
     * @param roomId       房间id
     * @param timeStamp    时间戳
     * @param currentPage  PageNumber例如1
     * @param pageCapacity PageCapacity例如10
     * @param callback     返回服务器的json
     */
    public static void getBarrageinfo(String accid,
                                      String roomId,
                                      Long timeStamp,
                                      Integer currentPage,
                                      Integer pageCapacity,
                                      final StringCallback callback) {
        // Unlike most methods here, the boxed Long and Integer values are passed as objects
        // without string conversion, so a null in any of them reaches UserManager unchanged.
        UserManager.getInstance().getBarrageInfo(accid,
                roomId,
                timeStamp,
                currentPage,
                pageCapacity,
                new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 删除弹幕信息
     *
     * @param accid     用户id
     * @param barrageId 弹幕id
     * @param callback  返回服务器的json
     */
    public static void delBarrageinfo(String accid,
                                      String barrageId,
                                      final StringCallback callback) {
        // Deletion is keyed by barrageId together with the acting accid; the reply text is passed
        // on without inspection.
        UserManager.getInstance().deleteBarrageInfo(accid, barrageId, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {
            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 发布评论/弹幕
     *
     * @param userid      用户ID
     * @param barrageinfo 弹幕信息
     * @param content     评论发布的内容
     * @param fontcolor   弹幕的字体颜色
     * @param fontsize    弹幕字体的大小
     * @param berruie     弹幕内容
     * @param position    位置
     * @param ext         扩展内容
     * @param callback    返回服务器的json
     */
    public static void writeBarrageinfo(String userid,
                                        String barrageinfo,
                                        String content,
                                        String fontcolor,
                                        String fontsize,
                                        String berruie,
                                        String position,
                                        String ext,
                                        final StringCallback callback) {
        // All eight values are strings and are passed in the declared order. fontcolor and
        // fontsize are neither checked nor converted at this layer.
        UserManager.getInstance().writeBarrageInfo(userid,
                barrageinfo,
                content,
                fontcolor ,
                fontsize ,
                berruie,
                position,
                ext,
                new ResultCallback<String, String>() {
                    @Override
                    public void onBefore(String request, String serverBean, @Nullable Response response) {
                    }

                    @Override
                    public void onSuccess(Response response, String o) {
                        callback.onResponse(response, o);
                        callback.onResponse(o);
                    }

                    @Override
                    public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                        callback.onError(response, e);
                    }
                });


    }

    private static String baseUrl_chat_http;

    /**
     * 解散群 url =baseUrl+"/finishRoom"
     */
    public static void disbandSocketRoom(final String accid, final String roomId, final StringCallback callback) {
        String url = baseUrl_chat_http + "/finishRoom";
        // Only accid and roomId reach UserManager.disbandSocketRoom. The reply is forwarded
        // without touching the singleton's room values.
        UserManager.getInstance().disbandSocketRoom(accid, roomId, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 群成员禁止发言 url=baseUrl+"/forbidden"
     *
     * @param accid 禁言的accid
     */
    public static void forbideTalk(String operateAccid, String operateName, String accid, final StringCallback callback) {
        String url = baseUrl_chat_http + "/forbidden";
        // operateAccid and operateName identify who acts, and accid is the member the mute applies
        // to. All three pass unchanged to UserManager.forbidTalk.
        UserManager.getInstance().forbidTalk(operateAccid, operateName, accid, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

    /**
     * 取消禁止群成员发言 url=baseUrl+"/cancel_forbidden"
     */
    public static void cancelForbideTalk(String operateAccid, String operateName, String accid, final StringCallback callback) {
        String url = baseUrl_chat_http + "/cancel_forbidden";
        // Takes the same three arguments as forbideTalk and forwards the reply the same way, but
        // sends them to UserManager.cancelForbidTalk.
        UserManager.getInstance().cancelForbidTalk(operateAccid, operateName, accid, new ResultCallback<String, String>() {
            @Override
            public void onBefore(String request, String serverBean, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Response response, String o) {
                callback.onResponse(response, o);
                callback.onResponse(o);
            }

            @Override
            public void onFailure(String request, String serverBean, @Nullable Response response, @Nullable Exception e) {
                callback.onError(response, e);
            }
        });
    }

}
