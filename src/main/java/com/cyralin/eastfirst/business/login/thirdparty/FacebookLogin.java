/*
 * Wraps Facebook login: it registers an SDK callback at construction, starts the login activity,
 * and on success queries the Graph API for the profile. The profile fields become a LoginInfo,
 * which is passed to ThirdLoginSubmitter together with the stored LoginCallback. Cancellation, SDK
 * errors and an empty profile reply go to the callback's onError, using -3 for cancel and -2 for
 * failure.
 */
package com.cyralin.eastfirst.business.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hktoutiao.toutiao.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.presenter.ThirdLoginSubmitter;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.FaceBookLoginActivity;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;

import org.json.JSONObject;

public class FacebookLogin {
    /**
     * Public and static, so only one manager is reachable at a time; each new FacebookLogin
     * replaces it with a fresh one that has its own registered callback.
     */
    public static CallbackManager callbackManager = null;
    private Activity activity = null;
    private LoginCallback listener = null;

    public FacebookLogin(Activity activity) {
        this.activity = activity;

        registerCallback2();
    }

    private void registerCallback2() {
        callbackManager = CallbackManager.Factory.create();
        // Registers on the LoginManager singleton, so results delivered through this
        // callbackManager reach the callback below.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        fetchUserInfo(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        // The listener is set only by login(), so a result that arrives before
                        // login() has been called is dropped.
                        if (listener != null) {
                            listener.onError(7,
                                    -3,
                                    CommonUtils.getString5(R.string.authorize_cancle));
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (listener != null) {
                            listener.onError(7,
                                    -2,
                                    CommonUtils.getString5(R.string.authorize_fail));
                        }
                    }
                });
    }

    /**
     * Stores the listener before starting FaceBookLoginActivity, so every later callback,
     * including the asynchronous Graph reply, reports to it.
     */
    public void login(LoginCallback listener) {
        this.listener = listener;
        Intent intent = new Intent(activity,FaceBookLoginActivity.class);
        activity.startActivity(intent);
    }

    private void fetchUserInfo(AccessToken currentAccessToken) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(currentAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the profile request gave no data; it is reported as
                        // the same -2 failure as an SDK error.
                        if (object != null) {
                            String userId = object.optString("id");
                            String name = object.optString("name");
                            String gender = object.optString("gender");
                            String eMail = object.optString("email");
                            // Reads the avatar URL from the nested picture.data.url path of the
                            // response.
                            JSONObject picture = object.optJSONObject("picture");
                            JSONObject data = picture.optJSONObject("data");
                            String figureUrl = data.optString("url");
                            String locale = object.optString("locale");//地区和语言标识
                            // A Weibo SDK token type holds only the Facebook user id here; it is
                            // saved under platform 7, and the same 7 goes into LoginInfo and the
                            // error reports.
                            Oauth2AccessToken token = new Oauth2AccessToken();
                            token.setUid(userId);
                            ThirdPlatformTokenHelper.saveAccessToken(CommonUtils.getContext(), 7, token);
                            // Defaults to 1, so "male", a missing gender and any value other than
                            // "female" all give 1; only "female" gives 2.
                            int sex = 1;
                            if ("male".equals(gender)) {
                                sex = 1;
                            } else if ("female".equals(gender)) {
                                sex = 2;
                            }
                            LoginInfo loginInfo = new LoginInfo(7, token,
                                    sex, name, "", figureUrl, "");
                            // Hands the profile fields to ThirdLoginSubmitter along with the same
                            // listener, which is then responsible for reporting the final login
                            // result.
                            new ThirdLoginSubmitter().submit(loginInfo.getThirdLoginName(), loginInfo.getPlatform(),
                                    loginInfo.getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(),
                                    loginInfo.getUnionid(), listener);
                        } else {
                            if (listener != null) {
                                listener.onError(7,
                                        -2,
                                        CommonUtils.getString5(R.string.authorize_fail));
                            }
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Lists the profile fields to request; the callback above reads id, name, gender, email,
        // picture and locale.
        parameters.putString("fields","id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        graphRequest.setParameters(parameters);
        // Runs asynchronously, so onCompleted is called later and this method returns at once.
        graphRequest.executeAsync();
    }
}
