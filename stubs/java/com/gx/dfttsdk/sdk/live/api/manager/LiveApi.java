// Stand-in for the live SDK's user/relation API (the SDK is not served by any registry). Each call
// posts its values under the field names of the app's live endpoints to
// https://<AppConfig.liveShow>/liveshow/<path> (see LiveHttp) and hands the raw reply on.
package com.gx.dfttsdk.sdk.live.api.manager;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ResultCallback;

public class LiveApi {

    private static final LiveApi INSTANCE = new LiveApi();

    public static LiveApi getInstance() {
        return INSTANCE;
    }

    /** level carries the birthday (age), extra the introduction, liveInfo the address. */
    public void setUserInfo(String userId, String accountName, String nickname, String headpic, String sex,
                            String level, String extra, String liveInfo, ResultCallback<?, ?> callback) {
        LiveHttp.post("setliveuserinfo", callback, "ttaccid", userId, "accountname", accountName,
                "livenickname", nickname, "portraiturl", headpic, "sex", sex, "age", level,
                "introduce", extra, "address", liveInfo);
    }

    public void getOrUpdateUserInfo(String userId, String accountName, int sex, String nickname, String headpic,
                                    String verifiedInfo, String levelRight, String level,
                                    ResultCallback<?, ?> callback) {
        LiveHttp.post("getliveuserinfo", callback, "ttaccid", userId, "accountname", accountName,
                "sex", String.valueOf(sex), "nickname", nickname, "headpic", headpic,
                "verifiedinfo", verifiedInfo, "levelright", levelRight, "level", level);
    }

    public void getOtherUserInfo(String userId, String accountName, String otherAccInfo, ResultCallback<?, ?> callback) {
        LiveHttp.post("getotheruserinfo", callback, "ttaccid", userId, "accountname", accountName,
                "otheraccid", otherAccInfo);
    }

    /** action is "follow" or "cancel". */
    public void followOrCancelUser(String userId, String accountName, String sid, String memberid, String action,
                                   ResultCallback<?, ?> callback) {
        LiveHttp.post("followOrcancel", callback, "ttaccid", userId, "accountname", accountName,
                "key", sid, "anchorid", memberid, "type", action);
    }

    public void getFollowList(String userId, String page, String size, ResultCallback<?, ?> callback) {
        LiveHttp.post("followlist", callback, "accid", userId, "pgno", page, "pgsize", size);
    }

    public void getFansList(String userId, String page, String size, ResultCallback<?, ?> callback) {
        LiveHttp.post("fanslist", callback, "accid", userId, "pgno", page, "pgsize", size);
    }

    /** isanchor 1 lists the user's own broadcasts, 0 the rooms watched; colparam is the page cursor. */
    public void getHistory(String userId, String isAnchor, String colparam, String num, ResultCallback<?, ?> callback) {
        LiveHttp.post("history", callback, "ttaccid", userId, "isanchor", isAnchor, "colparam", colparam, "num", num);
    }

    public void deleteHistory(String userId, String isAnchor, String deleteAll, String collist,
                              ResultCallback<?, ?> callback) {
        LiveHttp.post("delvisiterhis", callback, "ttaccid", userId, "isanchor", isAnchor, "deleteall", deleteAll,
                "collist", collist);
    }

    public void getRoomContributionRank(String id, String page, String size, ResultCallback<?, ?> callback) {
        LiveHttp.post("contributionrank", callback, "roomid", id, "pgno", page, "pgsize", size);
    }

    public void getAdministratorList(String accid, String roomId, String page, String size,
                                     ResultCallback<?, ?> callback) {
        LiveHttp.post("adminlist", callback, "accid", accid, "roomid", roomId, "pgno", page, "pgsize", size);
    }

    public void getBlacklist(String sid, String page, String size, ResultCallback<?, ?> callback) {
        LiveHttp.post("blacklist", callback, "key", sid, "pgno", page, "pgsize", size);
    }
}
