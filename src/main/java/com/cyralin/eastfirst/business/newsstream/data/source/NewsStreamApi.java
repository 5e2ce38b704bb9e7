/*
 * Builds and sends the news-feed network requests. Three fetch methods gather channel, device,
 * login and location values from static holders and preferences and pass them to a Retrofit
 * ApiService call. The parsed page goes to a BackgroundTask: its doInBackground runs first on an
 * io thread, then the task, as the subscriber, gets the same entity on the Android main thread.
 * readCachedInformation and cacheInformation read and write pages through CacheUtils under a
 * subtype and key. reportNewsClick sends a click report without waiting for its result. The class
 * has no fields, and each request method builds its own ApiService through RetrofitFactory.
 */
package com.cyralin.eastfirst.business.newsstream.data.source;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.business.bindingapk.BindingApkManager;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CharsetUtil;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.BindingHelper;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsStreamApi {

    /**
     * Fetches a page of subscription results for the given keywords. The keywords are lower-cased
     * and passed through CharsetUtil.encode to form userInfo, so keywords must not be null. The
     * request type is always "subscribe", and isJson is sent as its decimal string, e.g. 1 becomes
     * "1".
     */
    public void subscribeInformation(Context context, BackgroundTask<InformationEntity> task, String keywords, String info, String refresh,
                           String firstRowkey, String lastRowkey, String count, String sort, int isJson){
        String path = AppConstants.searchXianggangUrl;
        String userInfo = CharsetUtil.encode(keywords.toLowerCase());
        String sname = ChannelNames.secondaryName;
        String sid =  ChannelNames.secondaryId;
        String version = "Android" + DeviceUtils.getOsVersion();
        String imei = DeviceUtils.getImei(context);
        String model = DeviceUtils.getModel(context);
        String covia = DeviceUtils.getDeviceId(context);
        // qid comes from the "app_qid" preference and is null when nothing was stored.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // A token is sent only for a logged-in user; otherwise the parameter is null.
        String token = loginHelper.isLogin() ? loginHelper.getToken() : null;
        String nettype = NetworkUtils.getNetworkType(context);
        String typeId = AppConfig.appTypeId;
        String appkey = AppKeys.appKey;
        String identify = UrlUtils.getChannelId(context);
        // The io-thread map runs task.doInBackground before observeOn switches threads, so the
        // task's main-thread callbacks see the entity only after its background work has finished.
        // Unsubscribing is moved to the main thread.
        apiService.getInformationByType(path, sname, sid, version, imei, model, qid, covia,
                token, userInfo, info, refresh, firstRowkey, lastRowkey, count, sort, "subscribe", isJson+"",
                nettype, typeId, appkey, identify)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<InformationEntity, InformationEntity>() {
                    @Override
                    public InformationEntity call(InformationEntity informationEntity) {
                        // map returns the same instance, so any change doInBackground makes to the
                        // entity is what the main-thread subscriber receives.
                        task.doInBackground(informationEntity);
                        return informationEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }

    /**
     * Loads a page from the picture news pool. Unlike the other fetches, identify is the
     * CloudKeyInteractor key, and the request adds the app version, account id and location
     * fields.
     */
    public void requestInformation(Context context, BackgroundTask<InformationEntity> task,  String info, String refresh,
                            String firstRowkey, String lastRowkey, String count) {
        String path = AppConstants.picNewsPoolGzipUrl;
        String identify = CloudKeyInteractor.getInstance().getKey();
        String appKey = AppKeys.appKey;
        String sname = ChannelNames.secondaryName;
        String sid = ChannelNames.secondaryId;
        String imei = DeviceUtils.getImei(context);
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String type = AppConfig.appTypeId;
        String model = DeviceUtils.getModel(context);

        String version = "Android" + DeviceUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String covia = DeviceUtils.getDeviceId(context);
        // An empty or missing city name is sent as the literal text "null", so the parameter is
        // always present. The province and recent-location values below follow the same rule.
        String cityName = TextUtils.isEmpty(LocationHistory.cityName)?"null":LocationHistory.cityName;
        String provinceName = TextUtils.isEmpty(LocationHistory.provinceName)?"null":LocationHistory.provinceName;
        String recentCities = LocationHistory.getRecentLocations();
        recentCities = TextUtils.isEmpty(recentCities)?"null":recentCities;
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // getLoginInfo may return null; in that case the account id argument is null.
        LoginInfo loginInfo = loginHelper.getLoginInfo(context);
        // Uses the same thread hand-off as subscribeInformation: parse and doInBackground on io,
        // then delivery to the task on the main thread.
        apiService.getInformationByKeywords(path, count, info, refresh, firstRowkey,
                lastRowkey, identify, appKey, sname, sid, imei, qid, type, model, version, loginInfo!=null?loginInfo.getAccid():null,
                appVer, covia, cityName, provinceName, recentCities)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<InformationEntity, InformationEntity>() {
                    @Override
                    public InformationEntity call(InformationEntity informationEntity) {
                        task.doInBackground(informationEntity);
                        return informationEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }

    /**
     * Loads a page from the category news pool and sends a device description read from
     * DeviceInfo. Unlike the other two fetches, it adds no unsubscribeOn step.
     */
    public void fetchInformation(Context context, BackgroundTask<InformationEntity> task, String info, String refresh,
                                 String firstRowkey, String lastRowkey, String count){
        // bindSource stays "null" unless binding is enabled and firstRowkey is exactly "1". For
        // example, with binding on and firstRowkey "1", it is read from BindingApkManager; with
        // firstRowkey "2" it stays "null".
        String bindSource = "null";
        if (BindingHelper.isBindingEnabled() && "1".equals(firstRowkey)) {
            bindSource = BindingApkManager.getBindSource(context);
        }
        // qid here is the DeviceInfo device id, or "null" when there is none. It is not the
        // "app_qid" preference the other methods read. udId below calls getDeviceId without this
        // check.
        String qid = "null";
        if (DeviceInfo.hasDeviceId()) {
            qid = DeviceInfo.getDeviceId();
        }
        String url = AppConstants.newsPoolUrl2;
        String udId = DeviceInfo.getDeviceId();
        String sname = ChannelNames.secondaryName;
        String sid =  ChannelNames.secondaryId;
        String sysVer = DeviceInfo.getOsVersion();
        String manufacturer = DeviceInfo.getOem();
        String carrier = DeviceInfo.getCarrier();
        String networkType = DeviceInfo.getNetworkType();
        String mac = DeviceInfo.getMacAddress();
        String serialNum = DeviceInfo.getSerialNumber();
        String androidId = DeviceInfo.getAndroidId();
        String ipAddress = DeviceInfo.getIpAddress();
        String ua = DeviceInfo.getUserAgent();
        String cityName = TextUtils.isEmpty(LocationHistory.cityName)?"null":LocationHistory.cityName;
        String provinceName = TextUtils.isEmpty(LocationHistory.provinceName)?"null":LocationHistory.provinceName;
        String recentCities = LocationHistory.getRecentLocations();
        recentCities = TextUtils.isEmpty(recentCities)?"null":recentCities;
        // doOnNext gives the same result as the map used elsewhere: doInBackground runs on the io
        // thread, and the unchanged entity then reaches the task on the main thread.
        RetrofitFactory.createService(ApiService.class)
                .getInformationByCategory(url, count, info, refresh, firstRowkey,
                        lastRowkey, udId, sname, sid, sysVer, manufacturer, carrier,
                        networkType, mac, qid, serialNum, androidId, ipAddress, ua, bindSource,
                        cityName, provinceName, recentCities)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity r) {
                        task.doInBackground(r);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }

    /**
     * Returns null when nothing is cached under subtype and key. Because every exception is
     * caught, it also returns null when reading or casting fails.
     */
    public InformationEntity readCachedInformation(Context context, String subtype, String key) {
        InformationEntity informationEntity = null;
        try {
            Object object = CacheUtils.readObject(context, subtype, key);
            // A cached object of the com.oa.eastfirst.domain type is converted item by item into
            // NewsEntity. Numeric or flag getters are joined with "" to become strings; for
            // example, getIspicnews fills bigpic and an int 1 becomes "1". Fields without a setter
            // call here stay at their NewsEntity defaults.
            if (object instanceof com.oa.eastfirst.domain.InformationEntity) {
                com.oa.eastfirst.domain.InformationEntity baiduInfoEntity = (com.oa.eastfirst.domain.InformationEntity) object;
                List<NewsEntity> data = new ArrayList<>();
                for (int i = 0; i < baiduInfoEntity.getData().size(); i++) {
                    NewsEntity newsEntity = new NewsEntity();
                    newsEntity.setDate(baiduInfoEntity.getData().get(i).getDate());
                    newsEntity.setBigpic(baiduInfoEntity.getData().get(i).getIspicnews() + "");
                    newsEntity.setLbimg(baiduInfoEntity.getData().get(i).getLbimg());
                    newsEntity.setMiniimg(baiduInfoEntity.getData().get(i).getMiniimg());
                    newsEntity.setMiniimg_size(baiduInfoEntity.getData().get(i).getMiniimg_size() + "");
                    newsEntity.setRowkey(baiduInfoEntity.getData().get(i).getRowkey());
                    newsEntity.setSource(baiduInfoEntity.getData().get(i).getSource());
                    newsEntity.setTopic(baiduInfoEntity.getData().get(i).getTopic());
                    newsEntity.setType(baiduInfoEntity.getData().get(i).getType());
                    newsEntity.setUrl(baiduInfoEntity.getData().get(i).getUrl());
                    newsEntity.setHotnews(baiduInfoEntity.getData().get(i).getHotnews() + "");
                    newsEntity.setIsnxw(baiduInfoEntity.getData().get(i).getIsnxw() + "");
                    newsEntity.setIsJian(baiduInfoEntity.getData().get(i).getIsJian() + "");
                    newsEntity.setIsvideo(baiduInfoEntity.getData().get(i).getIsvideo() + "");
                    newsEntity.setRecommendtype(baiduInfoEntity.getData().get(i).getRecommendtype());
                    newsEntity.setPreload(baiduInfoEntity.getData().get(i).getPreload());
                    data.add(newsEntity);
                }
                // The header fields (stat, info, keys, split word, column markers, count) are
                // copied unchanged around the converted list.
                informationEntity = new InformationEntity(baiduInfoEntity.getStat(), baiduInfoEntity.getInfo(),
                        baiduInfoEntity.getEndkey(), baiduInfoEntity.getNewkey(), baiduInfoEntity.getSplitword(),
                        baiduInfoEntity.getStkey_zixun(), baiduInfoEntity.getLastcol_zixun(), baiduInfoEntity.getStkey_video(),
                        baiduInfoEntity.getLastcol_video(), data, baiduInfoEntity.getCount());
            } else {
                // Any other object is cast directly. A null read stays null, and an object of
                // another type throws ClassCastException, which is caught below.
                informationEntity = (InformationEntity) object;
            }
        } catch (Exception e) {
        }
        return informationEntity;
    }

    /**
     * Saves the entity on a ThreadUtils worker and returns at once, so a readCachedInformation
     * call made straight after may not yet see this entry.
     */
    public void cacheInformation(final Context context, final String subtype, final String key, final InformationEntity entity) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtils.saveObject(context, subtype, key, entity);
            }
        });
    }

    // Base64 of the tab-separated channel, qid, OS, token, device id and network type
    @SuppressLint("NewApi")
    private String buildEncodedUserInfo(String adPos) {
        String encodeStr = null;
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String token = loginHelper.isLogin() ? loginHelper.getToken() : null;
        // Uses the primary channel name and id, while the request methods send the secondary ones.
        String sname = ChannelNames.primaryName;
        String sid =  ChannelNames.primaryId;
        String nettype = NetworkUtils.getNetworkType(CommonUtils.getContext());
        String orginStr = "";
        // String concatenation turns a missing qid or token into the text "null" inside the
        // tab-separated string.
        orginStr = sname + "\t" + sid + "\t" + EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null) +
                "\tAndroid " + DeviceUtils.getOsVersion() + "\t" + token + "\t" + DeviceUtils.getDeviceId(CommonUtils.getContext()) + "\t" + nettype;
        try {
            // NO_WRAP keeps the Base64 output on one line with no trailing newline. encodeStr
            // stays null only if UTF-8 is not supported.
            encodeStr = Base64.encodeToString(orginStr.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Reports a click on a feed item at position i, which is sent as a string. Flags are
     * normalised, so any value other than "1", including null, is reported as "0".
     */
    public void reportNewsClick(int i, NewsEntity newsEntity, String type, String subType) {
        String ishotnews = "";
        String isJian = "";
        if ("1".equals(newsEntity.getHotnews())) {
            ishotnews = "1";
        } else {
            ishotnews = "0";
        }
        if ("1".equals(newsEntity.getIsJian())) {
            isJian = "1";
        } else {
            isJian = "0";
        }
        String pageNum = newsEntity.getPgnum()+"";
        String hotIndex = "";
        // Ad items report their ad index as hotIndex; other items report their feed index.
        if ("1".equals(newsEntity.getIsadv())) {
            hotIndex = newsEntity.getAdidx() + "";
        } else {
            hotIndex = newsEntity.getIndex() + "";
        }
        String sname = ChannelNames.secondaryName;
        String sid =  ChannelNames.secondaryId;
        String os = "Android" + DeviceUtils.getOsVersion();
        String imei = DeviceUtils.getImei(CommonUtils.getContext());
        String model = DeviceUtils.getModel(CommonUtils.getContext());
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String typeId = AppConfig.appTypeId;
        String isADV = "1".equals(newsEntity.getIsadv()) ? "1" : "0";
        // The ad id is sent only for ads; for other items advid is the text "null".
        String advid = "1".equals(newsEntity.getIsadv()) ? newsEntity.getAdv_id() : "null";
        String reportLogic = "null";
        // reportLogic stays "null" for non-ads and becomes "dsp" for DSP ads. For other ads it is
        // taken from the report url.
        if ("1".equals(newsEntity.getIsadv())) {
            if ("1".equals(newsEntity.getIsdsp())) {
                reportLogic = "dsp";
            } else {
                // cut the segment from the last "/" up to ".adreport?" out of the report url
                reportLogic = newsEntity.getReporturl();
                if (!TextUtils.isEmpty(reportLogic)) {
                    // Example: for "a/b/c.adreport?x", start is the last "/" (index 3) and end is
                    // index 5, giving "/c" with its leading slash. If ".adreport?" is absent, end
                    // is -1. If the last "/" falls after it, end is not greater than start. In
                    // both of those cases the whole url is kept.
                    int start = reportLogic.lastIndexOf("/");
                    int end = reportLogic.indexOf(".adreport?");
                    if (end > start) {
                        reportLogic = reportLogic.substring(start, end);
                    }
                }
            }
        }
        // enqueue sends the report asynchronously, and both callbacks are empty, so neither the
        // response nor a failure reaches the caller.
        RetrofitFactory.createService(com.cyralin.eastfirst.common.http.api.ApiService.class)
                .reportNewsClick(AppConstants.REPORT_NEWS_CLICK, type, newsEntity.getType(), null, newsEntity.getUrl(), ishotnews, isJian,
                        newsEntity.getRecommendtype(), pageNum, hotIndex, i+"",null, AppKeys.appKey, subType, sname, sid,
                        imei, qid, typeId, model, os, DeviceInfo.getDeviceId(), DeviceInfo.getSerialNumber(), DeviceInfo.getAndroidId(),
                        isADV, advid, reportLogic)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

}
