/*
 * Reports an app conversion to a conversion endpoint, then logs the outcome to a local ad error
 * URL. reportOcpa reads the app id, encryption version, advertiser id and signing key from string
 * resources, signs a query-style string with MD5, and posts it. A response whose ret equals "0"
 * clears the is_first_ocpa_open preference. Every response with a body, and every network failure,
 * is then passed to reportEvent, which sends device and login fields with the return code and
 * message.
 */
package com.cyralin.eastfirst.business.ad.api;

import android.content.Context;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.bean.OCPAResponce;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.UrlUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OcpaReporter {
	private final static String successCode = "0";
	private Context context;


	public OcpaReporter(Context  context) {
		this.context = context;
	}

    public void reportOcpa() {
        String url = AppConstants.gdtConvUrl;
        String muid = getHashedImei();
        // Integer.parseInt throws NumberFormatException if the resource text is not a number,
        // before any request is made.
        int appid = Integer.parseInt(CommonUtils.getString5(R.string.ocpa_appid));
        // Conversion time is in whole seconds since the epoch, e.g. 1500000000123 ms becomes
        // "1500000000".
        String conv_time = (System.currentTimeMillis() / 1000) + "";
        String EncVer = CommonUtils.getString5(R.string.ocpa_encver);
        int advertiser_id = Integer.parseInt(CommonUtils.getString5(R.string.ocpa_advertiser_id));
        String sign_key = CommonUtils.getString5(R.string.ocpa_sign_key);
        String app_type = "ANDROID";
        // click_id and client_ip are empty strings that go into both the signature and the
        // request, so the two must stay in agreement.
        String click_id = "";
        String client_ip = "";
        String signature = signConversion(app_type, click_id, client_ip, conv_time, muid, sign_key);
        String conversion_type = "40";
        String conversion_value = "gdt";

        // The app id is appended to the base URL as a path segment followed by /conv, e.g. an id
        // of 123 yields url + "123/conv".
        String convUrl = url + appid + "/conv";
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        Call<OCPAResponce> ocpaCall = apiService.postConversion(
				convUrl, click_id, muid, appid, conv_time, client_ip, signature,
				EncVer, advertiser_id, app_type, conversion_type,conversion_value);
        ocpaCall.enqueue(new Callback<OCPAResponce>() {
            @Override
            public void onResponse(Call<OCPAResponce> call, Response<OCPAResponce> response) {
                if (response != null && response.body() != null) {
                    OCPAResponce ocpaResponce = response.body();
                    // Only ret "0" writes false to is_first_ocpa_open. Any other code leaves that
                    // preference untouched.
                    if (successCode.equals(ocpaResponce.getRet())) {
                        //表示上报成功了
                        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_first_ocpa_open",false);
                    }
                    reportEvent(ocpaResponce.getRet(), ocpaResponce.getMsg());
                }
            }

            @Override
            public void onFailure(Call<OCPAResponce> call, Throwable t) {
                // Network failures are reported with ret "null" and message "network_error". A
                // response without a body reports nothing.
                reportEvent("null", "network_error");
            }
        });
    }

	private String getHashedImei(){
	    String imei = DeviceInfo.getImei();
        // A null IMEI yields an empty muid, which is still signed and sent.
        return imei != null ? DeviceUtils.md5(imei) : "";
	}

	private String signConversion(String app_type, String click_id, String client_ip, String conv_time, String muid, String sign_key){
        // Keys are joined in a fixed alphabetical order, with null values written as empty, e.g.
        // app_type=ANDROID&click_id=&client_ip=&conv_time=... The MD5 of that text is the
        // signature, so the key order and names must not change.
        String s = "";
        s += "app_type=" + (app_type == null ? "" : app_type);
        s += "&click_id=" + (click_id == null ? "" : click_id);
        s += "&client_ip=" + (client_ip == null ? "" : client_ip);
        s += "&conv_time=" + (conv_time == null ? "" : conv_time);
        s += "&muid=" + (muid == null ? "" : muid);
        s += "&sign_key=" + (sign_key == null ? "" : sign_key);
        return DeviceUtils.md5(s);
    }

	private void reportEvent(String retCode, String errorMsg) {
		String url = AppConstants.localAdErrorUrl;
        String appSn = ChannelNames.secondaryId;
        String cid = DeviceInfo.getPosition();
        String uuid = DeviceInfo.getImei();

        String qid = DeviceInfo.getQid();
        String ttappver = DeviceInfo.getAppVersion();
        String ttsgUid = DeviceInfo.getDeviceId();
        String channelCode = DeviceInfo.getChannel();
        String appName = ChannelNames.primaryId;
        String ttclientip = DeviceUtils.getImei(CommonUtils.getContext());
        String channelId = UrlUtils.getChannelId(CommonUtils.getContext());
        String appId = AppConfig.appTypeId;
        boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
        String ttaccid = "null";
        if (isLogin) {
            ttaccid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }

        // sgUid and the argument after it are fixed at "null", and the return code and message are
        // passed last.
        String sgUid = "null";

        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        Call<ResponseBody> call = apiService.reportAdError(url,uuid,qid,appSn,appName,ttclientip,channelCode,ttappver,
				ttsgUid,channelId,ttaccid,appId,cid, sgUid,"null",retCode,errorMsg);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
