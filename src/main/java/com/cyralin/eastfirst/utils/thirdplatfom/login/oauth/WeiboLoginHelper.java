/*
 * Builds a Weibo users/show request from an OAuth token's access token and uid, sends it through
 * HttpJsonRequest, and turns the JSON reply into a LoginInfo passed to the caller's DataCallback.
 * The inner handler reads screen name, avatar URL and gender, maps gender to an int, and builds
 * the LoginInfo with 5 as its first argument.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login.oauth;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginHelper {

	public void requestUserInfo(final Context context, Oauth2AccessToken token,
			final DataCallback callback) {

		StringBuilder sb = new StringBuilder("https://api.weibo.com/2/users/show.json");
		sb.append("?access_token=" + token.getToken());
		sb.append("&uid=" + token.getUid());
		// The token and uid go into the query string as they are.
		final String getsmscode_url = sb.toString();

		new HttpJsonRequest(context, getsmscode_url).execute(new WeiboUserInfoRequest(
				context, token, callback));
	}
	/**
	 * 新浪微博用户信息请求
	 */
	class WeiboUserInfoRequest extends JsonResponseHandler{

		Oauth2AccessToken token;


		public WeiboUserInfoRequest(Context context, Oauth2AccessToken token,
							 DataCallback callback) {
			super(context, callback);
			this.token = token;
		}

		@Override
		public void onJsonResponse(JSONObject jb) throws JSONException {
			// The value is discarded, but getString throws JSONException when "id" is absent, so
			// such a reply never reaches deliverResult.
			jb.getString("id");
			String nick = jb.getString("screen_name");
			String icon = jb.getString("profile_image_url");
			String gender = jb.getString("gender");
			// Example: "f" gives 2 and "m" gives 1. "n" or any other text leaves 0.
			int sex = 0;
			// m：男、f：女、n：未知
			if (gender.equals("m")) {
				sex = 1;
			} else if (gender.equals("f")) {
				sex = 2;
			}
			// Nickname, icon and sex come from the reply; the two other text fields are empty
			// strings.
			LoginInfo user = new LoginInfo(5, token,sex, nick,"",icon,"");
			deliverResult(user);
		}
	}
}
