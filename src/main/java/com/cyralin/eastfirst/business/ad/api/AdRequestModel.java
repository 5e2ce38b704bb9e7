/*
 * Builds and sends two ad requests through RxJava pipelines that make the network call on the IO
 * scheduler and deliver to the main thread. One fetches ads, with a JSON body assembled from
 * device, channel and login data. The other uploads an overtime record as individual parameters.
 * In both, the caller's BackgroundTask first processes the response in doOnNext and stores the
 * returned boolean via setResult, then receives the normal subscriber callbacks because it is also
 * the subscriber.
 */
package com.cyralin.eastfirst.business.ad.api;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.GetADRequestParams;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

public class AdRequestModel extends StatisticsModel {

	public AdRequestModel(Context context) {
		super(context);
	}

	/**
	 * 异步拉取广告
	 */
	public void fetchAd(String srcUrl, String slotId, int slotType, int currentCache, final BackgroundTask<GLCacheAdResponce> task){
		String unionUrl = AppConstants.unionApiUrl;
		String bodyStr = buildAdRequestJson(slotId, slotType, srcUrl, currentCache);

		ApiService apiRequest = RetrofitFactory.createService(ApiService.class);
		apiRequest.getCacheAds(unionUrl, bodyStr)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1() {
					@Override
					public void call(Object result) {
						// doOnNext comes after observeOn, so doInBackground runs on the main
						// thread just before the task's own onNext receives the same response.
						boolean bret = task.doInBackground((GLCacheAdResponce) result);
						task.setResult(bret);
					}
				})
				.subscribe(task);

	}

	/**
	 * 构建广告请求的参数
	 */
	public String buildAdRequestJson(String slotId, int slotType, String srcUrl, int currentCache){
		String urlStr = AppConstants.adAppUrl;
		GetADRequestParams requestBodyParams = new GetADRequestParams();
		String adroid_id = DeviceInfo.getDeviceId();
		String mac =  DeviceInfo.getMacAddress();
		String imei = DeviceInfo.getImei();
		String vendor = DeviceInfo.getOem();
		String deviceMode = DeviceInfo.getModel();
		String osVersion = DeviceInfo.getOsVersion();
		String deviceWidth = "" + DeviceInfo.getScreenWidth();
		String deviceHeight = "" + DeviceInfo.getScreenHeight();


		// Network and operator type are turned into text by concatenating with an empty string, so
		// whatever value the helper returns is sent in its string form.
		String network = "" + DeviceInfo.getNetworkType(CommonUtils.getContext());
		String operatorType = DeviceInfo.getOperatorType(CommonUtils.getContext()) +"";
		String os = "Android";
		String softType =  ChannelNames.secondaryName;
		String softVer = ChannelNames.secondaryId;
		String position = DeviceInfo.getPosition();
		// A missing or empty position is sent as the literal text "null" rather than left out.
		if(position == null || TextUtils.isEmpty(position)){
			position = "null";
		}
		String qid = DeviceInfo.getQid();
		String typeId = DeviceInfo.getTypeId();
		String appver = DeviceInfo.getAppVersion();
		// ttaccid stays "null" for guests and is replaced by the account id from LoginHelper only
		// when a user is logged in.
		String ttaccid = "null";
		boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
		if (isLogin) {
			ttaccid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
		}
		String lat = DeviceInfo.getLat();
		String lon = DeviceInfo.getLng();
		// The coordtime field is filled from AppConfig.appKind.
		String time = AppConfig.appKind + "";
		String devicefr = CommonUtils.getUserAgent();
		// A null or empty user agent is also replaced with "null", so the useragent field is never
		// empty.
		if (TextUtils.isEmpty(devicefr) || devicefr.equals("")) {
			devicefr = "null";
		}

		requestBodyParams.setAppver(DeviceInfo.getAppVersion());
		requestBodyParams.setDeviceheight(DeviceInfo.getScreenHeight());
		requestBodyParams.setDeviceid(adroid_id);
		// Device type is fixed at "1" and slot width and height at 0. The caller controls only
		// slot id, slot type, source URL and cache count.
		requestBodyParams.setDevicetype("1");
		requestBodyParams.setDevicewidth(DeviceInfo.getScreenWidth());
		requestBodyParams.setImei(imei);
		requestBodyParams.setMac(mac);
		requestBodyParams.setModel(deviceMode);
		requestBodyParams.setNetwork(network);
		requestBodyParams.setOperatortype(operatorType);
		requestBodyParams.setOs(os);
		requestBodyParams.setOsver(osVersion);
		requestBodyParams.setPosition(position);
		requestBodyParams.setSlotid(slotId);
		requestBodyParams.setSlotheight(0);
		requestBodyParams.setSlotwidth(0);
		requestBodyParams.setSlottype(slotType);
		requestBodyParams.setSoftname(softVer);
		requestBodyParams.setSofttype(softType);
		requestBodyParams.setQid(qid);
		// A null source URL is sent as "null". The cache count is sent as text, e.g. 3 becomes
		// "3".
		requestBodyParams.setSrcurl(srcUrl == null ? "null" : srcUrl);
		requestBodyParams.setTtaccid(ttaccid);
		requestBodyParams.setTypeid(typeId);
		requestBodyParams.setVendor(vendor);
		requestBodyParams.setLat(lat);
		requestBodyParams.setLng(lon);
		requestBodyParams.setCoordtime(time);
		requestBodyParams.setUseragent(devicefr);
		requestBodyParams.setCurrentcache(currentCache + "");

		// Gson serializes the filled bean into the JSON string that fetchAd posts as the request
		// body.
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.toJson(requestBodyParams);
	}

	/**
	 * All values are strings and are passed to uploadAdOvertime by position, so the argument order
	 * must match that ApiService method's parameter list. The login id falls back to "null" as in
	 * the ad fetch.
	 */
	public void uploadOvertime(final String slotId, String currentCache, String adId, String timeOut,String slotType, String msg,final BackgroundTask<UploadADOvertimeResponce> task){
		String unionUrl = AppConstants.unionOvertimeUrl;

		String qid = DeviceInfo.getQid();
		String sgUid = DeviceInfo.getDeviceId();
		String imei = DeviceInfo.getImei();
		String mac =  DeviceInfo.getMacAddress();
		String clientIp = DeviceInfo.getIpAddress();
		String channelCode = DeviceInfo.getChannel();
		String appver = DeviceInfo.getAppVersion();
		String softtype = ChannelNames.secondaryName;
		String softver = ChannelNames.secondaryId;
		String position = DeviceInfo.getPosition();
		if(position == null || TextUtils.isEmpty(position)){
			position = "null";
		}

		String typeld = DeviceInfo.getTypeId();
		boolean login = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
		String ttaccid = "null";
		if (login){
			ttaccid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
		}
		// classType is fixed at "1" for every overtime upload.
		String classType = "1";

		ApiService apiRequest = RetrofitFactory.createService(ApiService.class);
		apiRequest.uploadAdOvertime(unionUrl,qid,slotId,currentCache,imei,sgUid,mac,
									clientIp,channelCode,appver,typeld,softtype,
									softver,ttaccid,slotType,msg,adId,
									classType,timeOut,position)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1() {
					@Override
					public void call(Object result) {
						// This follows the same pattern as fetchAd: the response is processed on
						// the main thread and its result stored before the task's own onNext.
						boolean bret  = task.doInBackground((UploadADOvertimeResponce) result);
						task.setResult(bret);
					}
				})
				.subscribe(task);
	}

}
