/*
 * Holds paging state for a user-center list and keeps the live SDK's user info in step with the
 * app's login. refresh resets the page and cursor for a new load, and stops a follow-up load early
 * once noMore is set. syncUserInfo sends the logged-in account's details to the SDK and stores the
 * returned user-center info. It then posts message code 168 if the stored login reports authority.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.common.util.format.NumberUtils;
import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.view.UserCenterView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import okhttp3.Response;

public class UserCenterLoader {

    private static final int PAGE_SIZE = 20;

    private static final int FIRST_PAGE = 1;

    private static final String EMPTY_CURSOR = "";

    private UserCenterView callback;

    /**
     * Page counter, reset to FIRST_PAGE by a new load.
     */
    private int page = FIRST_PAGE;

    /**
     * Cursor, reset to EMPTY_CURSOR by a new load.
     */
    private String cursor = EMPTY_CURSOR;

    /**
     * Checked by refresh on follow-up loads. While it is true, those loads report an empty list
     * and do nothing else.
     */
    private boolean noMore;

    public UserCenterLoader(UserCenterView callback) {
        this.callback = callback;
    }

    /**
     * newLoad true resets paging and continues even when noMore is set. newLoad false with noMore
     * set reports onListLoaded(null, false) and returns before any login lookup.
     */
    public void refresh(boolean newLoad) {
        if (newLoad) {
            page = FIRST_PAGE;
            cursor = EMPTY_CURSOR;
        } else if (noMore) {
            if (callback != null) {
                callback.onListLoaded(null, false);
            }
            return;
        }

        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        String token = helper.isLogin() ? helper.getToken() : null;
        NumberUtils.toInt(AppConfig.eastLiveRoomTagTest);
    }

    public void syncUserInfo() {
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        // Returns early for logged-out users and for accounts whose stored login info already has
        // authority. The SDK is called only for logged-in accounts without authority.
        if (!helper.isLogin()) {
            return;
        }

        if (LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(CommonUtils.getContext()).isHasAuthority()) {
            return;
        }

        LoginInfo accountInfo = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(CommonUtils.getContext());
        // Sex, nickname and figure URL come from the stored login info. The two empty strings and
        // the 0 are fixed arguments.
        GXLiveManager.getOrUpdateUserInfo(accountInfo.getAccid(), accountInfo.getAccount(), accountInfo.getSex(),
                accountInfo.getNickname(), accountInfo.getFigureurl(), "", "", 0, new StringCallback() {
                    @Override
                    public void onError(Response call, Exception e) {

                    }

                    @Override
                    public void onResponse(String json) {
                        try {
                            LiveCenterInfo info = new Gson().fromJson(json, LiveCenterInfo.class);
                            LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
                            loginHelper.saveUserCenterInfo(info);
                            // Login info is read again after the fetched info is saved, and code
                            // 168 is sent only if it now reports authority. Network errors and
                            // parse failures end without any notice.
                            if (loginHelper.getLoginInfo(CommonUtils.getContext()).isHasAuthority()) {
                                MessageNotifier.getInstance().notifyWithCode(168);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
