/*
 * Sends profile changes for the logged-in live user and reports the outcome to a ProfileView.
 * Uploading an image returns the result's src. Updating user info sends the edited fields and
 * stores the returned user-center info. Both calls treat a network error or an unparseable
 * response as failure; uploads also fail on a nonzero stat.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUploadImageResult;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.ProfileView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.Response;

public class ProfileEditor {

    /**
     * May be null, in which case SDK responses are dropped without being parsed.
     */
    ProfileView callback;

    public ProfileEditor(ProfileView callback) {
        this.callback = callback;
    }

    /**
     * base64Data and suffix are passed to the SDK unchanged. A network error reports
     * onUploadFailed.
     */
    public void uploadImage(String base64Data, String suffix, String accountId) {
        GXLiveManager.uploadportrait(accountId, base64Data, suffix, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }

            @Override
            public void onResponse(String json) {
                if (callback != null) {
                    try {
                        LiveUploadImageResult result = new Gson().fromJson(json, LiveUploadImageResult.class);
                        // stat 0 marks success. A null parse result throws on getStat and is
                        // reported through the catch as onUploadFailed.
                        if (result.getStat() == 0) {
                            callback.onImageUploaded(result.getSrc());
                        } else {
                            callback.onUploadFailed();
                        }
                    } catch (Exception e) {
                        callback.onUploadFailed();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Returns without any callback when userInfo is null or no login info is stored. The account
     * id and account come from the stored login info; every other field comes from userInfo.
     */
    public void updateUserInfo(LiveUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        LoginInfo loginInfo = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(CommonUtils.getContext());
        if (loginInfo == null) {
            return;
        }
        int sex = 0, age = 0;
        // Both values share one try block. If sex cannot be parsed, age stays 0 as well. With sex
        // "1" and age "abc", sex becomes 1 and age stays 0. A null string also throws
        // NumberFormatException and leaves 0.
        try {
            sex = Integer.parseInt(userInfo.getSex());
            age = Integer.parseInt(userInfo.getAge());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        GXLiveManager.setUserInfo(loginInfo.getAccid(), loginInfo.getAccount(), userInfo.getNickname(),
                userInfo.getHeadpic(), sex, age,
                userInfo.getIntroduce(), userInfo.getAddress(), new StringCallback() {
                    @Override
                    public void onError(Response call, Exception e) {
                        if (callback != null) {
                            callback.onUpdateFailed();
                        }
                    }

                    @Override
                    public void onResponse(String res) {
                        if (callback != null) {
                            try {
                                LiveCenterInfo info = new Gson().fromJson(res, LiveCenterInfo.class);
                                // Saved before onProfileUpdated, so the stored user-center info
                                // already holds the new values when the view reacts. Nothing is
                                // saved when callback is null.
                                LoginHelper.getInstance(CommonUtils.getContext()).saveUserCenterInfo(info);
                                callback.onProfileUpdated(info);
                            } catch (Exception e) {
                                callback.onUpdateFailed();
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
