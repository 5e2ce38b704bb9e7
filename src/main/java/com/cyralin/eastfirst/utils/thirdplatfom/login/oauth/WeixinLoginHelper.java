/*
 * Requests Weixin sns/userinfo with the token's access token and uses the token's uid as the
 * openid. The inner handler turns the JSON reply into a LoginInfo built with 4 as its first
 * argument and attaches the unionid before passing it to the DataCallback. The raw reply is logged
 * at error level.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login.oauth;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLoginHelper {

	public void requestUserInfo(Context context, Oauth2AccessToken token,
	 					  final DataCallback callback) {
		StringBuilder sb = new StringBuilder("https://api.weixin.qq.com/sns/userinfo");
		sb.append("?access_token=" + token.getToken());
		sb.append("&openid=" + token.getUid());
		String getsmscode_url = sb.toString();

		new HttpJsonRequest(context, getsmscode_url).execute(new WeixinUserInfoRequest(
				context, token, callback));
	}
	/**
	 * 获取用户信息
	 */
	class WeixinUserInfoRequest extends JsonResponseHandler {

		Oauth2AccessToken token;


		public WeixinUserInfoRequest(Context context,
									 Oauth2AccessToken token, DataCallback callback) {
			super(context, callback);
			this.token = token;
		}

		@Override
		public void onJsonResponse(JSONObject jb) throws JSONException {
			Log.e("tag","weichao===>"+jb);
			String nick = jb.getString("nickname");
			String icon = jb.getString("headimgurl");
			// getString throws JSONException when "unionid" is missing, so such a reply never
			// produces a LoginInfo.
			String unionid  = jb.getString("unionid");
			// The numeric "sex" value is passed through unchanged, unlike the Weibo mapping.
			int  gender=jb.getInt("sex");
			LoginInfo user = new LoginInfo(4, token,gender, nick, "", icon, "");
			user.setUnionid(unionid);
			deliverResult(user);

		}

	}
}
