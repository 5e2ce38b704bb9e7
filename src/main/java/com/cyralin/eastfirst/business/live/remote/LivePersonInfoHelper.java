/*
 * Decides whether the current user can enter a live room. The stored LiveCenterInfo must hold user
 * info with a head picture, a nickname and an ismodifyname value of 1. If any of these is missing,
 * the user-info activity starts with whatever info exists and the from code. Otherwise the
 * nickname and head picture are copied into the GXOnlineUser singleton, and ensureUserInfo opens
 * the room with no stream ID.
 */
package com.cyralin.eastfirst.business.live.remote;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomLauncher;
import com.cyralin.eastfirst.business.live.util.LiveRoomUrlResolver;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 处理人员信息逻辑
 */
public class LivePersonInfoHelper {

    /**
     * 用户信息不完整时跳转到填写用户信息页面，否则进入直播
     */
    public static void ensureUserInfo(Activity activity, int from) {
        // Entering the room depends on the false result, which also means the SDK user already
        // carries the stored nickname and picture.
        if (!redirectIfIncomplete(activity, from)) {
            // 进入直播
            openLiveRoom(activity, from, null);
        }
    }

    /**
     * 如果用户信息不存在或不完整（头像、昵称为空或未修改过昵称），则跳转到用户信息填写页并返回 true，
     * 否则同步昵称和头像并返回 false。
     *
     * @return 返回 true 表示已跳转到用户信息填写页面，返回 false 表示不跳转。
     */
    public static boolean redirectIfIncomplete(Activity activity, int from) {

        LiveCenterInfo info = LoginHelper.getInstance(CommonUtils.getContext()).getLiveCenterInfo();
        if (info == null) {
            openPersonInfo(activity, from);
            return true;
        }

        LiveUserInfo userinfo = info.getUserinfo();
        if (userinfo == null) {
            openPersonInfo(activity, from);
            return true;
        }

        String headpic = userinfo.getHeadpic();
        String nickname = userinfo.getNickname();
        // Only the value 1 counts as modified. For example, a user with a picture and a nickname
        // but ismodifyname 0 is still sent to the info page.
        boolean isModify = 1 == userinfo.getIsmodifyname();
        if (TextUtils.isEmpty(headpic) || TextUtils.isEmpty(nickname) || !isModify) {
            openPersonInfo(activity, from);
            return true;
        }

        // The SDK user singleton is updated only on this path; a redirect leaves it holding
        // whatever it had before.
        GXOnlineUser singleton = GXOnlineUser.getSingleton();
        singleton.setNickname(nickname);
        singleton.setHeadpic(headpic);

        return false;
    }

    private static void openPersonInfo(Activity activity, int from) {
        Intent intent = new Intent(activity, LivePersonInfoActivity.class);

        // Looked up again rather than passed in. When LiveCenterInfo exists but is incomplete, the
        // activity gets the partial info; when it or its userinfo is null, there is no
        // liveCenterInfo extra.
        LiveCenterInfo info = LoginHelper.getInstance(CommonUtils.getContext()).getLiveCenterInfo();

        LiveUserInfo userInfo = null;
        if (info != null) {
            userInfo = info.getUserinfo();
        }

        if (userInfo != null) {
            intent.putExtra("liveCenterInfo", userInfo);
        }
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * 启动直播房间
     */
    public static void openLiveRoom(Activity activity, int from, String streamID) {
        // LiveRoomUrlResolver derives the room URL from the stream ID; ensureUserInfo passes null
        // here.
        LiveRoomLauncher.launch(activity, LiveRoomUrlResolver.resolve(activity, streamID));
    }

}
