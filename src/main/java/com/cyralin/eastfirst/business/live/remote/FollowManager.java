/*
 * Wraps two live SDK calls for a FollowView: paging through a user's follow list in pages of 20,
 * and following or unfollowing another user. Follow-list paging keeps its own page counter, which
 * advances on each delivered response. Follow results are reported with the list position passed
 * in, so the view knows which row each result belongs to.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.view.FollowView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.Response;

public class FollowManager {

    private FollowView callback;
    /**
     * Next page for loadFollowList, starting at 1. followOrCancel does not change it.
     */
    private int page = 1;

    public FollowManager(FollowView callback) {
        this.callback = callback;
    }

    public void loadFollowList(final String userId) {
        GXLiveManager.getFollowList(userId, page, 20, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onResponse(String json) {
                if (callback != null) {
                    try {
                        // Incremented before parsing, so a syntax error still skips past this
                        // page.
                        page++;
                        LiveFanInfo result = new Gson().fromJson(json, LiveFanInfo.class);
                        callback.onListLoaded(result);
                    } catch (JsonSyntaxException e) {
                        callback.onLoadFailed();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * status is passed to the SDK unchanged, and position is only echoed back to the callback. A
     * logged-out user sends the token "0". Success needs a parsed result with stat 0. Any other
     * stat, a network error, or a parse failure reports onFollowFailed(position). A null result
     * also counts as a parse failure, because its getStat call throws.
     */
    public void followOrCancel(int status, String followeeId, final int position) {
        String loginToken = LoginHelper.getInstance(CommonUtils.getContext()).isLogin() ? LoginHelper.getInstance(CommonUtils.getContext()).getToken() : "0";
        GXLiveManager.followOrcancelUser(loginToken, followeeId, status, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (callback != null) {
                    callback.onFollowFailed(position);
                }
            }

            @Override
            public void onResponse(String json) {
                if (callback != null) {
                    try {
                        FollowOrCancelResultInfo result = new Gson().fromJson(json, FollowOrCancelResultInfo.class);
                        if (result.getStat() == 0) {
                            callback.onFollowSuccess(position);
                        } else {
                            callback.onFollowFailed(position);
                        }
                    } catch (Exception e) {
                        callback.onFollowFailed(position);
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    public int getPage() {
        return page;
    }
}
