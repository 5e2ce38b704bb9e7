/*
 * Backs the anchor profile page. loadAnchorInfo fetches the anchor's profile directly from the
 * live SDK and parses it with Gson, while follow and unfollow go through FollowManager, whose
 * follow callbacks are forwarded to LiveAnchorView. The list callbacks of FollowView have empty
 * bodies here.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.remote.FollowManager;
import com.cyralin.eastfirst.business.live.view.FollowView;
import com.cyralin.eastfirst.business.live.view.LiveAnchorView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.Response;

/**
 * 主播主页：主播资料与关注/取消关注
 */
public class LiveFollowPresenter implements FollowView {

    private final LiveAnchorView view;
    private final FollowManager manager;

    public LiveFollowPresenter(LiveAnchorView view) {
        this.view = view;
        this.manager = new FollowManager(this);
    }

    /**
     * 加载主播资料，失败或无法解析时回调 null
     */
    public void loadAnchorInfo(String accid) {
        view.onRequestStart();
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        // Sends the viewer's own accid when logged in, otherwise an empty string.
        String myAccid = helper.isLogin() ? helper.getAccid() : "";
        GXLiveManager.getOtherUserInfo(myAccid, "", accid, new StringCallback() {
            @Override
            public void onError(Response response, Exception e) {
                // A network error is reported the same way as an unparsable body: the view
                // receives null.
                view.onUserInfoLoaded(null);
            }

            @Override
            public void onResponse(String json) {
                LiveAnchorInfo info = null;
                try {
                    // A parse failure leaves info null, so the view still gets one
                    // onUserInfoLoaded call for each response.
                    info = new Gson().fromJson(json, LiveAnchorInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.onUserInfoLoaded(info);
            }
        });
    }

    /**
     * @param action 0 取消关注，1 关注
     */
    public void follow(int action, String accid) {
        // The page shows a single anchor, so the position sent to the manager is fixed at 0, and
        // the follow callbacks below ignore it.
        manager.followOrCancel(action, accid, 0);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onListLoaded(LiveFanInfo info) {
    }

    @Override
    public void onFollowSuccess(int position) {
        view.onFollowSuccess();
    }

    @Override
    public void onFollowFailed(int position) {
        view.onFollowFailure();
    }
}
