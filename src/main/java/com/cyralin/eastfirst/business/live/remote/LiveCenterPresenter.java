/*
 * Starts the live user-center sync. If a callback was given, it reports success with null data as
 * soon as syncUserInfo returns, without checking that call's outcome.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.eastfirst.common.net.http.DataCallback;

/**
 * 登录成功后同步直播用户中心信息
 */
public class LiveCenterPresenter {

    private DataCallback callback;

    public LiveCenterPresenter() {
    }

    public LiveCenterPresenter(DataCallback callback) {
        this.callback = callback;
    }

    public void loadCenter() {
        new UserCenterLoader(null).syncUserInfo();
    }

    /**
     * 同步直播信息，并通知登录流程已完成
     */
    public void requestData() {
        loadCenter();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
