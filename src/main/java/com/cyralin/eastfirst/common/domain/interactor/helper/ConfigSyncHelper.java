/*
 * Pulls remote app configuration, writes it into shared preference storage and cached objects, and
 * reacts when some values change. syncConfig refreshes a feed ad rule at most once a day on a
 * worker thread, then runs auto login and may request bonus info on the calling thread.
 * syncRemoteConfig fetches three responses in order on a worker thread: time settings, a global
 * config URL built from device details, and channel and signal config. It hands each response to
 * its handler and re-runs itself until all three arrive or three runs have been used. Before
 * saving the global config it snapshots two ad switches, so loadAds starts ad loading only when a
 * switch turns on; configCallback is told when native library config arrives.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.AdTracker;
import com.cyralin.eastfirst.business.ad.HomeAdManager;
import com.cyralin.eastfirst.business.ad.OriAdManager;
import com.cyralin.eastfirst.business.applog.core.AppLogHelper;
import com.cyralin.eastfirst.business.login.data.request.AutoLoginRequest;
import com.cyralin.eastfirst.business.subscribe.data.manager.SubscribeManager;
import com.cyralin.eastfirst.common.http.client.CacheStore;
import com.cyralin.eastfirst.common.domain.cache.SubscribeCallback;
import com.cyralin.eastfirst.common.domain.interactor.DesktopShortcutHelper;
import com.cyralin.eastfirst.common.domain.model.ActivityEntityNew;
import com.cyralin.eastfirst.common.domain.model.BonusTreeModel;
import com.cyralin.eastfirst.common.domain.model.CopyrightSlogan;
import com.cyralin.eastfirst.common.domain.model.ListADRuler;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.MyAlertWindowModel;
import com.cyralin.eastfirst.common.domain.model.MySpeBannerBottom;
import com.cyralin.eastfirst.common.domain.model.MySpeBannerTop;
import com.cyralin.eastfirst.common.domain.model.QIDs;
import com.cyralin.eastfirst.common.domain.model.RecommendSuspensionMode;
import com.cyralin.eastfirst.common.presentation.contactsync.ConfigCallback;
import com.cyralin.eastfirst.common.presentation.contactsync.ProfitLevels;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.service.StatisticalService;
import com.cyralin.eastfirst.utils.ActivityWindowHelper;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.cyralin.eastfirst.utils.helper.RegisterBonusHelper;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;
import com.stat.agent.report.BaiduAdProvider;
import com.stat.agent.report.CrashReporter;
import com.stat.agent.report.PageReporter;
import com.stat.agent.report.SessionReporter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 配置信息同步
 */

public class ConfigSyncHelper {

    /**
     * Receives onSoConfigChanged from loadAds when the global config carries a cpu_so entry
     * containing soName. When it is null, that notice is skipped.
     */
    private ConfigCallback configCallback;

    /**
     * Cap on syncRemoteConfig runs. Each run adds one to retryCount before fetching, so at most
     * three runs happen while retryCount stays below this value.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Stored profit_ori as it was just before saveGlobalConfig overwrites it, taken by
     * recordProfitState. loadAds compares it with the new value so the splash ad loads only when
     * the value moves from 0 to an enabled level.
     */
    private int lastProfitOri;
    /**
     * Stored profit_ori_xxl from before the latest global config was saved. loadAds fetches those
     * ads only when this was false and the new value is true.
     */
    private boolean lastProfitOriXxl;

    /**
     * Counts syncRemoteConfig runs on this instance. Only the constructor sets it to zero, so once
     * three runs have been made, later calls to syncRemoteConfig return without fetching.
     */
    private int retryCount;

    /**
     * Starts retryCount at zero, which gives the new instance its full budget of three remote
     * config runs.
     */
    public ConfigSyncHelper(ConfigCallback configCallback) {
        this.configCallback = configCallback;
        retryCount = 0;
    }

    /**
     * 同步配置信息
     */
    public void syncConfig(Context context) {
        // Only the first-open flag and the feed ad rule work run on the executor. autoLogin and
        // the bonus check below run at once on the calling thread and do not wait for this task.
        ThreadPools.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // Defaults to true when the key was never written, so the first run reads true and
                // stores false. Later runs read false and write nothing.
                boolean isFirstOpenMine = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "is_first_open_mine", true);
                if(isFirstOpenMine){
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_first_open_mine", false);
                }

                // 流广告规则缓存一天
                long adRulerTime = EastnewsPrefs.getLong(CommonUtils.getContext(), "list_ad_time",0);
                long now = System.currentTimeMillis();
                // The window is 24*60*60*1000 = 86,400,000 ms. On the first run the stored time
                // defaults to 0, so the difference is the whole current epoch time and the rule is
                // fetched. If the fetch returns null or empty content, list_ad_time is not
                // updated, so the next syncConfig tries again instead of waiting a day.
                if (now-adRulerTime>24*60*60*1000){
                    // The URL constant is used twice: once to fetch the rule through CacheStore,
                    // and once as the pref key under which the raw JSON is kept.
                    CacheStore.CacheItem listAdCacheItem = CacheStore.fetch(AppConstants.secondTtggUrl);
                    if (listAdCacheItem != null) {
                        String listAdRuler = listAdCacheItem.getContent();
                        if (!TextUtils.isEmpty(listAdRuler)) {
                            //保存流广告规则json串
                            EastnewsPrefs.putString(CommonUtils.getContext(), AppConstants.secondTtggUrl, listAdRuler);
                            //保存当前存储的时间
                            EastnewsPrefs.putLong(CommonUtils.getContext(), "list_ad_time", System.currentTimeMillis());
                            // Parsing happens only after the raw JSON and the time are stored. A
                            // rule that fails to parse is therefore still kept, and it is not
                            // fetched again until the day has passed.
                            parseListAdRuler(listAdRuler);
                        }
                    }
                }
            }
        });
        // Runs on the caller's thread right after the task is queued, so login may finish before
        // or after the ad rule is refreshed.
        autoLogin();

        RegisterBonusHelper registerBonusHelper = new RegisterBonusHelper(context);
        // The bonus request is sent only while isActivityNotified() is false.
        if (!registerBonusHelper.isActivityNotified()) {
            registerBonusHelper.fetchBonusInfo(null);
        }
    }


    /**
     * 自动登录
     */
    public void autoLogin() {

        // Login state is read from LoginHelper on each call rather than kept in this class.
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        // Because of the short-circuit &&, checkTestServerSwitched runs, and so clears its
        // one-shot flag, only when the user is logged in. When the flag was set, the stored
        // session is not resumed and the else branch sends state 13 instead.
        if (loginHelper.isLogin() && !checkTestServerSwitched()) {
            // refresh runs before getLoginInfo so the binding and platform checked below come from
            // the refreshed state.
            loginHelper.refresh();
            LoginInfo loginInfo = loginHelper.getLoginInfo(CommonUtils.getContext());
            // A logged-in user whose info is null or not bound gets neither a login request nor
            // the state 13 notice.
            if (loginInfo != null && loginInfo.isBinding()) {
                int platform = loginInfo.getPlatform();

                // Platform 1 resumes with the stored account and auto-login token. Every other
                // platform value goes to the third-party helper with the platform and the fixed
                // code 7.
                if (platform == 1) {
                    //自動登陸(手机登陆)
                    StaticsReporter.reportStatics("LOGINE_IN", "auto login", "");
                    String token = loginInfo.getAccount();
                    AutoLoginRequest autoLoginRequest = new AutoLoginRequest();
                    autoLoginRequest.autoLogin(token,loginInfo.getAutoLoginToken());
                } else {
                    //自动登陆(第三方登陆)
                    ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper(CommonUtils.getContext());
                    // The third-party path reads the login info again rather than reusing
                    // loginInfo from above.
                    helper.autoLogin(loginHelper.getLoginInfo(CommonUtils.getContext()), platform,  7);
                }
            }
        } else {
            // Reached when no user is logged in, or when the test-server flag was just cleared. In
            // both cases listeners get state 13 and no login request is sent.
            LoginHelper.getInstance(CommonUtils.getContext()).notifyState(CommonUtils.getContext(), 13);
        }
    }

    /**
     * One-shot check that returns true at most once each time app_islast_test_server is set,
     * because reading true also writes false back. Example: with the flag true, the call stores
     * false and returns true; the next call reads false and returns false.
     */
    private boolean checkTestServerSwitched() {
        boolean isOnline = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "app_islast_test_server", false);
        boolean hasUpdate = false;
        if (isOnline) {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "app_islast_test_server", false);
            hasUpdate = true;
        }

        return hasUpdate;
    }


    /**
     * 流广告控制
     */
    public void parseListAdRuler(String listAdRuler) {
        // Any parse or access failure, such as malformed JSON or a null ruler, is caught here. The
        // list ad prefs keep whatever had been written before the failure.
        try {
            ListADRuler ruler = new Gson().fromJson(listAdRuler, ListADRuler.class);
            // There are three outcomes. A closed switch stores false. show_all stores true with
            // the first qid entry's step. Otherwise the flag depends on whether this build's qid
            // appears in the list.
            if (ruler.isStatus()) {
                //开关为打开状态
                if (ruler.isShow_all()) {
                    //显示所有qid
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_list_ad_show", true);
                    // show_all still needs at least one qids entry, because the step applied to
                    // every channel is taken from the first one.
                    EastnewsPrefs.putInt(CommonUtils.getContext(), "list_ad_show_step", ruler.getQids().get(0).getStep());

                } else {
                    // 只有特定的qid才显示广告
                    List<QIDs> allQid = ruler.getQids();
                    // Each entry that does not match writes false before the next is checked; a
                    // match writes true and its step, then stops. Example: for qids A, B, C with B
                    // matching, false is written for A, then true and B's step. With no match the
                    // last write is false, and list_ad_show_step keeps its earlier value.
                    for (QIDs qids : allQid) {
                        // Matches against com.cyralin.eastfirst.AppConfig.qid, not the imported
                        // config AppConfig.
                        if (com.cyralin.eastfirst.AppConfig.qid.equals(qids.getQid())) {
                            //显示广告
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_list_ad_show", true);
                            EastnewsPrefs.putInt(CommonUtils.getContext(), "list_ad_show_step", qids.getStep());
                            break;
                        }
                        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_list_ad_show", false);
                    }
                }
            } else {
                //开关为关闭状态,即不用显示流广告
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_list_ad_show", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 同步配置(包含全局配置、频道配置、红点)
     */
    public void syncRemoteConfig() {
        // Once retryCount reaches 3 the call does nothing, which also ends the chain of self-calls
        // made below.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            // The query params are built on the calling thread and captured by the task. Each
            // re-run builds a fresh list for the signal config request.
            final List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("version", DeviceUtils.getVersionName(CommonUtils.getContext())));
            params.add(new BasicNameValuePair("oem", AppConfig.appTypeId));
            params.add(new BasicNameValuePair("plantform", DeviceInfo.getPlatform()));
            params.add(new BasicNameValuePair("qid", DeviceInfo.getQid()));

            // All three fetches run one after another on a single executor task, so each later
            // request waits for the earlier ones to return.
            ThreadPools.getTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //设置time参数
                    int success = 0;
                    // The time config is fetched and applied before the global config URL is
                    // built. A user_log value from this response therefore already drives
                    // LogUtil.setEnabled in buildGlobalConfigUrl.
                    CacheStore.CacheItem timeCacheItem = CacheStore.fetch(AppConstants.useTimeUrl);
                    // success counts fetches that returned an item, not handlers that parsed it. A
                    // response whose JSON fails to parse still counts toward the three.
                    if (timeCacheItem != null) {
                        handleTimeConfig(timeCacheItem);
                        success++;
                    }

                    //全局配置
                    CacheStore.CacheItem syncConfCacheItem = CacheStore.fetch(buildGlobalConfigUrl());
                    if (syncConfCacheItem != null) {

                        // Besides saving values, handleGlobalConfig stamps configSyncTime, and on
                        // a successful parse it may start ad loading and the reporters.
                        handleGlobalConfig(syncConfCacheItem);
                        success++;
                    }

                    // 频道配置、红点配置JSON数据
                    CacheStore.CacheItem signalCacheItem = CacheStore.fetchWithParams(AppConstants.signalConfigUrl, params);

                    if (signalCacheItem != null) {

                        handleSignalConfig(signalCacheItem);
                        success++;
                    }

                    // Any missing response re-runs the whole method, which queues a new task that
                    // fetches all three again, including those that already arrived. Example: time
                    // and global arrive but signal returns null, so success is 2. The next run
                    // raises retryCount to 2 and repeats all three. After the third run no further
                    // run is queued.
                    if (success != 3) {
                        syncRemoteConfig();
                    }
                }
            });
        }
    }


    /**
     * 获取拼接好的GlobalConfig的URL
     */
    @android.support.annotation.NonNull
    private String buildGlobalConfigUrl() {
        // A missing user_log defaults to 1, so logging stays on until the time config stores 0.
        // Any nonzero value turns it on.
        boolean isLogEnabled = EastnewsPrefs.getInt(CommonUtils.getContext(), "user_log", 1) != 0;

        LogUtil.setEnabled(isLogEnabled);
        String syncConfRawUrl = AppConstants.globalConfigUrl;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(syncConfRawUrl);
        sBuilder.append("?");
        sBuilder.append("version=");
        sBuilder.append(DeviceUtils.getVersionName(CommonUtils.getContext()));
        sBuilder.append("&oem=");
        sBuilder.append(AppConfig.appTypeId);
        sBuilder.append("&qid=");
        sBuilder.append(DeviceInfo.getQid());
        sBuilder.append("&imei=");
        sBuilder.append(DeviceUtils.getImei(CommonUtils.getContext()));
        sBuilder.append("&plantform=").append(DeviceInfo.getPlatform());
        // The machine info is sent Base64-encoded from its UTF-8 bytes with NO_WRAP, so the value
        // carries no line breaks into the URL.
        String machine = DeviceUtils.getMachineInfo();
        String base64 = null;
        try {
            base64 = Base64.encodeToString(machine.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached
            // and base64 gets set.
            e.printStackTrace();
        }
        // An empty encoding, as from an empty machine string, leaves the machine parameter out.
        if (!TextUtils.isEmpty(base64)) {
            // A '?' was already appended after the base URL, so this check finds it and the
            // parameter is joined with '&'. Example result:
            // base?version=V&oem=O&qid=Q&imei=I&plantform=P&machine=B.
            if (sBuilder.toString().contains("?")) {
                sBuilder.append("&");
            } else {
                sBuilder.append("?");
            }
            sBuilder.append("machine=").append(base64);
        }
        return sBuilder.toString();
    }


    /**
     * Empty content is ignored. Malformed JSON is printed and dropped, so no time setting changes
     * for that response.
     */
    private void handleTimeConfig(CacheStore.CacheItem cacheItem) {
        String timeJson = cacheItem.getContent();
        if (!TextUtils.isEmpty(timeJson)) {
            try {
                JSONObject jsonObject = new JSONObject(timeJson);
                saveTimeConfig(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 保存频道配置、红点配置数据
     */
    private void handleSignalConfig(CacheStore.CacheItem cacheItem) {
        // Empty content skips both the saving and the channel sync that saveSignalConfig ends
        // with.
        String signalConfigJson = cacheItem.getContent();
        if (!TextUtils.isEmpty(signalConfigJson)) {
            try {
                JSONObject jsonObject = new JSONObject(signalConfigJson);
                saveSignalConfig(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works only on the nested data object. A response without it changes nothing and does not
     * trigger the channel sync.
     */
    private void saveSignalConfig(JSONObject jsonObject) {
        try {
                if (jsonObject.has("data")) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                //评论和点赞分开：保存评论上线的开关
                    if (dataJson.has("is_comments_comments")) {
                        // The plain flag and string reads sit directly in the outer try. A value
                        // getBoolean or getString cannot read therefore aborts every later key and
                        // the channel sync.
                        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_comments_comments", dataJson.getBoolean("is_comments_comments"));
                    }

                //是否显示点赞
                    if (dataJson.has("is_comments_open")) {
                        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_comments_open", dataJson.getBoolean("is_comments_open"));
                    }

                    if (dataJson.has("is_show_comments")) {
                        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_show_comments", dataJson.getBoolean("is_show_comments"));
                    }

                    if (dataJson.has("black_channel")) {
                        EastnewsPrefs.putString(CommonUtils.getContext(), "black_channel", dataJson.getString("black_channel"));
                    }

                    // Each Gson-parsed object has its own try. A malformed banner or window is
                    // skipped, and the keys after it are still processed.
                    if (dataJson.has("my_spe_banner_1")) {
                        Gson gson = new Gson();
                        try {
                            MySpeBannerTop mySpeBannerTop = gson.fromJson(dataJson.getString("my_spe_banner_1"), MySpeBannerTop.class);
                            CacheUtils.saveObject(CommonUtils.getContext(), "my_spe_banner_1", mySpeBannerTop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (dataJson.has("my_spe_banner_2")) {
                        Gson gson = new Gson();
                        try {
                            MySpeBannerBottom mySpeBannerBottom = gson.fromJson(dataJson.getString("my_spe_banner_2"), MySpeBannerBottom.class);
                            CacheUtils.saveObject(CommonUtils.getContext(), "my_spe_banner_2", mySpeBannerBottom);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (dataJson.has("s_window")) {
                        Gson gson = new Gson();
                        try {
                            ActivityEntityNew activityEntityNew = gson.fromJson(dataJson.getString("s_window"), ActivityEntityNew.class);
                            //根据开关选择是否显示活动弹窗
                            if (activityEntityNew.isIs_open()) {
                                ActivityWindowHelper.getInstance().setActivity(activityEntityNew);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (dataJson.has("home_alert_window")) {
                        Gson gson = new Gson();
                        try {
                            RecommendSuspensionMode recommendSuspensionMode = gson.fromJson(dataJson.getString("home_alert_window"), RecommendSuspensionMode.class);
                            // The parsed object is cached whatever its display mode. Notification
                            // 183 is sent only when display_mode is present and is not "2".
                            CacheUtils.saveObject(CommonUtils.getContext(), "home_alert_window", recommendSuspensionMode);
                            if(recommendSuspensionMode.getDisplay_mode() != null && !recommendSuspensionMode.getDisplay_mode().equals("2")){
                                MessageNotifier.getInstance().notifyWithCode(183);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (dataJson.has("sensitive")) {
                        // The sensitive word list from the server is stored under a different pref
                        // key, search_sensitive_words.
                        EastnewsPrefs.putString(CommonUtils.getContext(), "search_sensitive_words", dataJson.getString("sensitive"));
                    }
                    if (dataJson.has("my_alert_window")) {
                        Gson gson = new Gson();
                        try{
                            MyAlertWindowModel myAlertWindowModel = gson.fromJson(dataJson.getString("my_alert_window"), MyAlertWindowModel.class);
                            CacheUtils.saveObject(CommonUtils.getContext(), "my_alert_window", myAlertWindowModel);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (dataJson.has("copyright_slogan")) {
                        Gson gson = new Gson();
                        try{
                            CopyrightSlogan copyrightSlogan = gson.fromJson(dataJson.getString("copyright_slogan"), CopyrightSlogan.class);
                            CacheUtils.saveObject(CommonUtils.getContext(), "copyright_slogan", copyrightSlogan);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                // Channel sync runs once at the end, with a null callback. It runs only when data
                // was present and no outer read failed.
                SubscribeManager.getInstance(CommonUtils.getContext()).syncChannels((SubscribeCallback) null);
                }
            } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析并保存全局配置
     */
    private void handleGlobalConfig(CacheStore.CacheItem cacheItem) {
        String syncConfJson = cacheItem.getContent();
        if (!TextUtils.isEmpty(syncConfJson)) {
            // This sync time is set as soon as the content is non-empty, before parsing. A
            // response that fails to parse still updates it. This is
            // com.cyralin.eastfirst.AppConfig, not the imported config AppConfig.
            com.cyralin.eastfirst.AppConfig.configSyncTime = System.currentTimeMillis();
            try {
                JSONObject jsonObject = new JSONObject(syncConfJson);

                // The old profit switches must be snapshotted before saveGlobalConfig overwrites
                // them, because loadAds compares against this snapshot. If the two calls were
                // swapped, both sides of the comparison would hold the new values and no ad would
                // load when a switch changes.
                recordProfitState();
                saveGlobalConfig(jsonObject);
                // Runs on every parsed response. A response lacking dadian_off_list clears the
                // stored list by passing null.
                saveDadianOffList(jsonObject);
                // loadAds reads back the values saveGlobalConfig just stored, so it has to come
                // after it.
                loadAds(jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存time相关的数据
     */
    public static void saveTimeConfig(JSONObject jsonObject) {
        /*
            key示例
            intervtime: 用户行为日志POST反馈间隔时间（本地默认10）
            getui: 个推配置
            jiguang: 极光推送配置
            xinge: 信鸽推送配置
         */
        try {
            // All keys share one try block. A value getInt cannot read, such as a non-numeric
            // jiguang, stops the keys after it from being saved.
            if (jsonObject.has("intervtime")) {
                // optInt gives 0 when the value is not a number, and that 0 is then stored as the
                // interval.
                int intervtime = jsonObject.optInt("intervtime");
                // The comparison uses the value stored before this update, or 10 when none was
                // stored. Example: stored 10, server 30, log helper not active, so the service is
                // started and 30 is stored. The same value, or an active helper, stores the
                // interval without starting the service.
                if ((intervtime != EastnewsPrefs.getInt(CommonUtils.getContext(), "post_online_time", 10))
                        && !AppLogHelper.getInstance(CommonUtils.getContext()).isActive()) {
                    //重新设置间隔时间，并启动服务
                    CommonUtils.getContext().startService(new Intent(CommonUtils.getContext(), StatisticalService.class));
                }
                //用户行为日志发送间隔时间
                EastnewsPrefs.putInt(CommonUtils.getContext(), "post_online_time", intervtime);
            }

            //存储推送的配置开关信息
            if (jsonObject.has("jiguang")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "jiguang_taggle", jsonObject.getInt("jiguang"));
            }
            if (jsonObject.has("getui")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "getui_taggle", jsonObject.getInt("getui"));
            }
            if (jsonObject.has("xinge")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "xg_taggle", jsonObject.getInt("xinge"));
            }

            if (jsonObject.has("splash_gdt")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "splash_gdt", jsonObject.getInt("splash_gdt"));
            }
            if (jsonObject.has("ad_showtime")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "splash_baiduad_showtime", jsonObject.getInt("ad_showtime"));
            }

            // user_log is read back by buildGlobalConfigUrl, which turns logging off only for a
            // stored 0.
            if (jsonObject.has("user_log")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "user_log", jsonObject.getInt("user_log"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存全局配置
     */
    public static void saveGlobalConfig(JSONObject jsonObject){
        // All keys share one try block. A failed getBoolean, getInt, getString or getJSONArray, or
        // a bonus_tree Gson failure, skips every later key, including the desktop shortcut call
        // and the remaining switches.
        try {
            if (jsonObject.has("wifionly")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "wifionly", jsonObject.getBoolean("wifionly"));
            }
            if (jsonObject.has("is_show_pinglun_btn_on_top_bar")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "is_show_pinglun_btn_on_top_bar", jsonObject.getString("is_show_pinglun_btn_on_top_bar"));
            }
            if (jsonObject.has("reg_present")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "reg_present", jsonObject.getBoolean("reg_present"));
            }
            if (jsonObject.has("the_account_bind")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "the_account_bind", jsonObject.getBoolean("the_account_bind"));
            }
            if (jsonObject.has("is_preload")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_preload", jsonObject.getBoolean("is_preload"));
            }
            if (jsonObject.has("commission")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "commission", jsonObject.getBoolean("commission"));
            }
            if (jsonObject.has("accurate_order")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "accurate_order", jsonObject.getBoolean("accurate_order"));
            }
            // Some server keys are stored under other pref names, such as pinglun under
            // reviewConfig and hongbao_banner under hongbaobanner. Readers must use the pref name,
            // not the server key.
            if (jsonObject.has("pinglun")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "reviewConfig", jsonObject.getBoolean("pinglun"));
            }
            if (jsonObject.has("show_wenjuan")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "show_wenjuan", jsonObject.getBoolean("show_wenjuan"));
            }
            if (jsonObject.has("read_push_news")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "read_push_news", jsonObject.getBoolean("read_push_news"));
            }
            if (jsonObject.has("read_adv")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "read_adv", jsonObject.getBoolean("read_adv"));
            }
            if (jsonObject.has("advance_read")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "advance_read", jsonObject.getBoolean("advance_read"));
            }
            if (jsonObject.has("rouse_friends")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "rouse_friends", jsonObject.getBoolean("rouse_friends"));
            }
            if (jsonObject.has("hongbao_banner")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "hongbaobanner", jsonObject.getBoolean("hongbao_banner"));
            }
            if (jsonObject.has("share_sprint")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sharespring", jsonObject.getBoolean("share_sprint"));
            }
            //下载精灵携量量推荐转化
            if(jsonObject.has("profit_ori_xxl")){
                // profit_ori_xxl and profit_ori are the two values recordProfitState snapshots and
                // loadAds compares once this method returns.
                boolean profitOriXxl = jsonObject.getBoolean("profit_ori_xxl");
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_xxl", profitOriXxl);
            }
            //闪屏广告盈利控制
            if(jsonObject.has("profit_ori")){
                int profitOri = jsonObject.getInt("profit_ori");
                EastnewsPrefs.putInt(CommonUtils.getContext(), "profit_ori", profitOri);
            }

            //存储视频详情页的原创广告盈利开关
            if (jsonObject.has("profit_ori_video")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_video", jsonObject.getBoolean("profit_ori_video"));
            }


            //原创新闻详情页的原创广告盈利开关
            if (jsonObject.has("profit_ori_ny")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_ny", jsonObject.getBoolean("profit_ori_ny"));
            }

            if (jsonObject.has("profit_ori_rd")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_rd", jsonObject.getBoolean("profit_ori_rd"));
            }
            //存储视频详情页中广告盈利开关
            if (jsonObject.has("profit_ori_about_video")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_about_video", jsonObject.getBoolean("profit_ori_about_video"));
            }
            //预拉取开关
            if (jsonObject.has("pre_adv")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "pre_adv", jsonObject.getBoolean("pre_adv"));
            }
            //存储下载精灵携量量评论数
            if (jsonObject.has("xxl_pinglun_num")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "xxl_pinglun_num", jsonObject.getInt("xxl_pinglun_num"));
            }
            //存储下载精灵携量量阅读数
            if (jsonObject.has("xxl_yuedu_num")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "xxl_yuedu_num", jsonObject.getInt("xxl_yuedu_num"));
            }
            //存储下载精灵携量量视频播放数量
            if (jsonObject.has("xxl_videoplay_num")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "xxl_videoplay_num", jsonObject.getInt("xxl_videoplay_num"));
            }
            if (jsonObject.has("update_pinglun_zan_time")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "message_time", jsonObject.getString("update_pinglun_zan_time"));
            }
            if (jsonObject.has("feedback_default_content")) {
                // Only the presence of the key matters here: this fixed text is stored whatever
                // the server sent.
                String defaultContent = "您好!我是新聞速覽的産品經理，歡迎您給我們反饋産品的使用感受和建議!";
                EastnewsPrefs.putString(CommonUtils.getContext(), "feedback_default_content", defaultContent);
            }
            if (jsonObject.has("feedback_get_round_time")) {
                int roundTime = jsonObject.getInt("feedback_get_round_time");
                EastnewsPrefs.putInt(CommonUtils.getContext(), "feedback_get_round_time", roundTime);
            }
            if (jsonObject.has("feedback_get_time_max")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "feedback_get_time_max", jsonObject.getInt("feedback_get_time_max"));
            }

            // profit_ori_video is stored a second time here, under ori_video_ad, with the same
            // value.
            if (jsonObject.has("profit_ori_video")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "ori_video_ad", jsonObject.getBoolean("profit_ori_video"));
            }
            if (jsonObject.has("duobao_entrance")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "lucky_despoil_treasure", jsonObject.getBoolean("duobao_entrance"));
            }
            if (jsonObject.has("pinglun_bei_zan")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "comment_be_zan", jsonObject.getBoolean("pinglun_bei_zan"));
            }
            if (jsonObject.has("pinglun_bei_huifu")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "comment_be_reply", jsonObject.getBoolean("pinglun_bei_huifu"));
            }
            if (jsonObject.has("need_log_user_accids")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "white_user_list", jsonObject.getString("need_log_user_accids"));
            }
            if (jsonObject.has("cpu_so")) {
                // The cpu_so string is stored only when it contains soName. loadAds applies the
                // same test before notifying configCallback.
                if (jsonObject.getString("cpu_so").contains("soName")) {
                    EastnewsPrefs.putString(CommonUtils.getContext(), "so_update_list", jsonObject.getString("cpu_so"));
                }
            }

            // desktop_link and its URL are stored before the shortcut call that follows. That call
            // runs on every response that gets this far, whether or not these keys are present.
            if (jsonObject.has("desktop_link")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "desktop_link", jsonObject.getBoolean("desktop_link"));
            }
            if (jsonObject.has("desktop_link_url")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "desktop_link_url", jsonObject.getString("desktop_link_url"));
            }
            if (jsonObject.has("b64_invitation_sms_info_0")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "b64_invitation_sms_info_0", jsonObject.getString("b64_invitation_sms_info_0"));
            }

            //创建桌面快捷方式
            DesktopShortcutHelper.createDesktopShortcut(CommonUtils.getContext());
            if (jsonObject.has("app_recommend")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "app_recommend", jsonObject.getString("app_recommend"));
            }
            //引导登录位置
            if (jsonObject.has("login_guide_xxl_top")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "login_guide_xxl_top", jsonObject.getString("login_guide_xxl_top"));
            }
            if (jsonObject.has("login_guide_fav")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "login_guide_fav", jsonObject.getBoolean("login_guide_fav"));
            }
            if (jsonObject.has("login_guide_first_fav")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "login_guide_first_fav", jsonObject.getBoolean("login_guide_first_fav"));
            }

            //推送优化
            if (jsonObject.has("push_better")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_support_custom_notification", jsonObject.getBoolean("push_better"));
            }

            if (jsonObject.has("profit_ori_retreat")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "profit_ori_retreat", jsonObject.getString("profit_ori_retreat"));
            }

            //金币邀请
            if (jsonObject.has("invite_friend_v_money")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "invite_friend_v_money", jsonObject.getBoolean("invite_friend_v_money"));
            }

            //第三种个人中心配置
            if (jsonObject.has("my_spe_banner_3")) {
                Gson gson = new Gson();
                try {
                    MySpeBannerBottom mySpeBannerBottom = gson.fromJson(jsonObject.getString("my_spe_banner_3"), MySpeBannerBottom.class);
                    CacheUtils.saveObject(CommonUtils.getContext(), "my_spe_banner_3", mySpeBannerBottom);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //转发的新策略
            if (jsonObject.has("zhuangbility")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "zhuangbility",jsonObject.getBoolean("zhuangbility"));
            }
            if (jsonObject.has("zhuangbility_bonus")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "zhuangbility_bonus", jsonObject.getString("zhuangbility_bonus"));
            }
            if (jsonObject.has("and_wx_sys_share_key")) {
                // Only the first entry of and_wx_sys_share_key is used. Its two fields go into
                // static ShareSdkConfig fields for the running process rather than into prefs, and
                // a missing field throws and ends the method.
                JSONArray array = jsonObject.getJSONArray("and_wx_sys_share_key");
                if (array != null && array.length() > 0) {
                    JSONObject shareKeyJSON  = array.getJSONObject(0);
                    ShareSdkConfig.qqWxAppId = shareKeyJSON.getString("android_appid");
                    ShareSdkConfig.qqPackageName = shareKeyJSON.getString("android_share_package");
                }
            }

            //领红包新策略
            if (jsonObject.has("invite_timeover")) {
                EastnewsPrefs.putString(CommonUtils.getContext(), "invite_timeover", jsonObject.getString("invite_timeover"));
            }

            //摇钱树
            if (jsonObject.has("bonus_tree")) {
                // Unlike the banner above, this parse has no inner try, so malformed bonus_tree
                // JSON ends the whole method here.
                Gson gson = new Gson();
                BonusTreeModel bonusTreeModel = gson.fromJson(jsonObject.getString("bonus_tree"), BonusTreeModel.class);
                CacheUtils.saveObject(CommonUtils.getContext(), "bonus_tree", bonusTreeModel);
            }

            //视频详情页展示结束页
            if (jsonObject.has("profit_video_end")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_video_end",jsonObject.getBoolean("profit_video_end"));
            }
            if (jsonObject.has("profit_video_end_show_time")) {
                EastnewsPrefs.putInt(CommonUtils.getContext(), "profit_video_end_show_time", jsonObject.getInt("profit_video_end_show_time"));
            }
            if (jsonObject.has("debug_on")) {
                // debug_on can only switch AppConfig.debugEnabled off. A true value is stored in
                // prefs but leaves the flag as it is.
                boolean debugOn = jsonObject.getBoolean("debug_on");
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "debug_on",debugOn);
                if (!debugOn) {
                    com.cyralin.eastfirst.AppConfig.debugEnabled = false;
                }
            }

            //控制个人中心 提现和任务入口的空间显示
            if (jsonObject.has("show_wallet")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "show_wallet", jsonObject.getBoolean("show_wallet"));
            }
            if (jsonObject.has("show_mission")) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "show_mission", jsonObject.getBoolean("show_mission"));
            }

            if(jsonObject.has("profit_ori_imgs_in")){
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_imgs_in", jsonObject.getBoolean("profit_ori_imgs_in"));
            }

            if(jsonObject.has("bind_mobile_reward")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "bind_mobile_reward", jsonObject.getString("bind_mobile_reward"));
            }

            //大数据上报类型
            if(jsonObject.has("statistics_log_report_mode")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "statistics_log_report_mode", jsonObject.getString("statistics_log_report_mode"));
                // The mode is reloaded right after it is stored so the log helper picks up the new
                // value.
                AppLogHelper.getInstance(CommonUtils.getContext()).reloadReportMode();
            }

            //大数据缓存数据保存时间
            if(jsonObject.has("statistics_log_report_cache_max_day")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "statistics_log_report_cache_max_day", jsonObject.getString("statistics_log_report_cache_max_day"));
            }

            //H5链接拦截配置
            if(jsonObject.has("h5_url_rule")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "h5_url_rule", jsonObject.getString("h5_url_rule"));
            }

            //转发二维码背景图
            if(jsonObject.has("tdcodebg")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "tdcodebg", jsonObject.getString("tdcodebg"));
            }

            if(jsonObject.has("close_weibo_share")){
                // The key's presence stores false; the server's value is not read.
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "close_weibo_share", false);
            }

            //新闻列表是否开启广告的反馈功能
            if(jsonObject.has("profit_ori_home")){
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_ori_home", jsonObject.getBoolean("profit_ori_home"));
            }
            //控制淘宝图集广告开关
            if(jsonObject.has("taobao_imgs_adv")){
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "taobao_imgs_adv", jsonObject.getBoolean("taobao_imgs_adv"));
            }
            //控制淘宝新闻头部广告开关
            if(jsonObject.has("taobao_news_content_adv")){
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "taobao_news_content_adv", jsonObject.getBoolean("taobao_news_content_adv"));
            }

            //推送显示条数
            if(jsonObject.has("push_num")){
                EastnewsPrefs.putString(CommonUtils.getContext(), "push_num", jsonObject.getString("push_num"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 记录更新前的盈利开关
     */
    private void recordProfitState() {
        // Defaults are 0 and false, so on a first sync any enabled value from the server counts as
        // a change and triggers loading.
        lastProfitOri = EastnewsPrefs.getInt(CommonUtils.getContext(), "profit_ori", 0);
        lastProfitOriXxl = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_ori_xxl", false);
    }

    private void saveDadianOffList(JSONObject jsonObject) {
        try {
            if (jsonObject.has("dadian_off_list")) {
                String list = jsonObject.getString("dadian_off_list");
                // A missing key passes null here, so each parsed global config replaces the
                // previous disabled event list.
                StatisticsReporter.saveDisabledEvents(CommonUtils.getContext(), list);
            } else {
                StatisticsReporter.saveDisabledEvents(CommonUtils.getContext(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载原创广告
     */
    private void loadAds(JSONObject jsonObject) {
        //原创广告盈利开关
        int profitOri = EastnewsPrefs.getInt(CommonUtils.getContext(), "profit_ori", 0);
        // The current values are read back from prefs. If the response lacked these keys, they
        // equal the snapshot and nothing new loads.
        boolean profitOriXxl = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_ori_xxl", false);

        //闪屏广告
        if (lastProfitOri == 0 && profitOri >= ProfitLevels.MIN_LEVEL) {
            // Splash ads load only on a change: the snapshot was 0 and the stored value is now at
            // least ProfitLevels.MIN_LEVEL. Example: 0 before and a qualifying level now loads the
            // ad; the same level on two syncs in a row does not.
            OriAdManager.getInstance(CommonUtils.getContext()).loadAd();
        }

        //下载精灵获取携量量广告
        if (!lastProfitOriXxl && profitOriXxl) {
            // The same change rule applies to the boolean: false before and true now.
            AdTracker.getInstance(CommonUtils.getContext()).fetchAds();
        }

        if(jsonObject.has("cpu_so")){
            //jniconfig
            try {
                // Reads cpu_so from the response rather than from prefs, and applies the same
                // soName test saveGlobalConfig used when storing.
                if (jsonObject.getString("cpu_so").contains("soName")) {
                    if (configCallback != null) {
                        configCallback.onSoConfigChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //加载指定类型的首页广告
        boolean profitOriHome = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_ori_home", false);
        // Unlike the two checks above, this depends only on the current value. Home ads load on
        // every parsed sync while profit_ori_home is stored true, including a value kept from an
        // earlier response.
        if (profitOriHome) {
            HomeAdManager.getInstance(CommonUtils.getContext()).loadAd();
        }

       // The ad provider and the three reporters below are started on every successful global
       // config parse, with a new instance created each time.
       new BaiduAdProvider(CommonUtils.getContext()).start();

        //新埋点
        new SessionReporter(CommonUtils.getContext()).start();
        new CrashReporter(CommonUtils.getContext()).start();
        new PageReporter(CommonUtils.getContext()).start();
    }

}
