/*
 * Collects usage statistics into local log files and uploads those files when the server asks for
 * them. initReportInfo caches device and account details in static fields, builds a tab-separated
 * header from them, and prunes the oldest file once the log directory holds seven or more.
 * reportStatics appends a record on a worker thread, building the header first if needed.
 * reportLogs posts the accid and IMEI; on a reply containing "ok" it uploads each file whose
 * modification day has no log yet, and each file is deleted once its upload completes.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.file.CacheHelper;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 统计上报类
 */
public class StaticsReporter {
    //获取在线状态
    public static final String GET_ONLINE_STATE_ACTION = "GET_ONLINE_STATE";
    //账户信息存储
    public static final String SAVE_ACCOUNT_ACTION = "SAVE_ACCOUNT_INFO";
    //账户信息读取
    public static final String READ_ACCOUNT_ACTION = "READ_ACCOUNT_INFO";
    //登录
    public static final String LOGIN_IN_ACTION = "LOGINE_IN";
    //登出
    public static final String LOGIN_OUT_ACTION = "LOGINE_OUT";
    //获取新闻信息
    public static final String GET_NEWS_INFO_ACTION = "GET_NEWS_INFO";
    //预加载
    public static final String GET_NEWS_PRELOAD_ACTION = "GET_NEWS_PRELOAD";
    //获取头条
    public static final String GET_TOP_NEWS_ACTION = "GET_TOPNEWS";
    //获取百度广告
    public static final String GET_BAIDU_AD_ACTION = "GET_BAIDU_AD";

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";


    // 统计数据的日志保留数量
    private static final int MAX_STATICS_FILES = 7;
    /**
     * These static caches are filled by initReportInfo and shared by all calls; reportLogs
     * refreshes accid and imei before posting.
     */
    private static String osVersion;
    private static String imei;
    private static String extraInfo;
    private static String channel;
    private static String accid;
    private static String deviceInfo;
    private static String reportHeader;
    /**
     * This names the cache directory that holds the statistics logs; uploads list the same
     * "logtrace" directory.
     */
    private static String staticsDir = "logtrace";

    public static void initReportInfo() {
        imei = DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getContext());
        extraInfo = DeviceUtils.getMachineInfo();
        deviceInfo = DeviceUtils.getDeviceInfo(CommonUtils.getContext());
        osVersion = "Android " + DeviceUtils.getOsVersion();
        accid = LoginHelper.getInstance(CommonUtils.getContext())
                .getAccid();
        // channel holds AppConfig.appVer, which becomes the fifth field of the header.
        channel = AppConfig.appVer;

        // Only one file is removed per call, so the directory stays at or above the limit when it
        // already held more than seven.
        if (CacheHelper.countFiles(staticsDir) >= MAX_STATICS_FILES) {
            CacheHelper.deleteCache(CommonUtils.getContext(), findOldestLogPath());
        }

        // The header is six tab-separated fields in this order; a null value appears as the text
        // "null" through string concatenation.
        reportHeader = imei + "\t" + accid + "\t" + deviceInfo + "\t" + osVersion + "\t"
                + channel + "\t" + extraInfo;
    }


    /**
     * 统计上报
     */
    public static void reportStatics(final String action, final String key, final String value) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The header is built lazily on the first report, so initReportInfo, including its
                // pruning, also runs here on the worker thread.
                if (reportHeader == null) {
                    initReportInfo();
                }
                CacheHelper.saveStatics(DeviceUtils.getDeviceId(CommonUtils.getContext()), reportHeader, action, key, value);
            }
        });
    }

    /**
     * 上报日志
     */
    public static void reportLogs() {
        accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        imei = DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getContext());

        LogUtil.logError("report accid:" + accid + "&imei:" + imei);

        // The request is skipped only when both identifiers are null; either one alone is enough
        // to send it.
        if (imei == null && accid == null) {
            return;
        }

        String url = AppConstants.needUserLogUrl;

        RetrofitFactory.createStringService(ApiService.class)
                .postAccidAndImei(url, accid, imei)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BackgroundTask() {
                    @Override
                    public boolean doInBackground(Object o) {
                        return isValid((String) o);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }

                    public boolean isValid(String t) {
                        return false;
                    }

                    public void handleResponse(String t) {
                        LogUtil.logInfo("doCheck ===========" + t);
                        // Uploads happen only when the reply text contains "ok"; any other reply
                        // falls straight through to the base onNext.
                        if (null != t && t.contains("ok")) {
                            SimpleDateFormat dateformat = new SimpleDateFormat(
                                    "yy-MM-dd");

                            File[] subFileArray = CacheHelper.getDir(CommonUtils.getContext(), "logtrace")
                                    .listFiles();


                            LogUtil.logError("report subFile.length:" + subFileArray.length);

                            // Each file's last-modified time becomes a two-digit year-month-day
                            // string, and the file is uploaded only when hasLogForDate has no log
                            // for that day. An exception on one file is logged and the loop moves
                            // on to the next.
                            for (int j = 0, len = subFileArray.length; j < len; j++) {
                                try {
                                    String dates = dateformat
                                            .format(new Date(new Long(
                                                    subFileArray[j].lastModified())));
                                    boolean hasLog = DeviceUtils.hasLogForDate(CommonUtils.getContext(),
                                            String.valueOf(dates));
                                    if (!hasLog) {
                                        uploadLogFile(subFileArray[j]);
                                    }
                                } catch (Exception e) {
                                    LogUtil.logError("report onError: " + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                        super.onNext(t);
                    }


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError("doCheck onError ===========" + e.toString());
                    }
                });


    }

    /**
     * 上传Log
     */
    private static void uploadLogFile(final File file) {
        String url = AppConstants.reportPushLogUrl;
        // The file is sent as a text/plain multipart part named "log" under its own file name.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("log", file.getName(), requestFile);

        String channel = CommonUtils.getContext().getString(R.string.report_key);

        ApiService apiService = RetrofitFactory.createStringService(ApiService.class);
        // Two digests go with the upload: the file digest from fileMd5, and an MD5 of that digest
        // joined with the report_key string resource.
        String uploadLogFileNameMD5 = DeviceUtils.fileMd5(file);
        String uploadLogFileMD5 = DeviceUtils.md5(uploadLogFileNameMD5 + channel);
        apiService.uploadFile(url, part, uploadLogFileNameMD5, uploadLogFileMD5)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        logResponse((String) o);
                    }

                    @Override
                    public void onCompleted() {
                        // The file is deleted only on completion; an error leaves it in place for
                        // a later reportLogs run to find.
                        file.delete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError("report onError: " + e.toString());
                    }

                    public void logResponse(String result) {
                        LogUtil.logInfo("report: " + result);
                    }
                });
        // This is logged when the upload is scheduled, not when it finishes.
        LogUtil.logError("uploadFile: " + file.getPath());
    }

    // 寻找最老的一个Log文件
    private static String findOldestLogPath() {
        // The map is keyed by last-modified time, so its first key is the oldest; files sharing a
        // timestamp collapse into one entry, the one listed last.
        TreeMap<Long, File> treeMap = new TreeMap<Long, File>();

        File dir = CacheHelper.getDir(CommonUtils.getContext(), staticsDir);
        File[] fileArray = dir.listFiles();

        for (int i = 0, len = fileArray.length; i < len; i++) {
            treeMap.put(new Long(fileArray[i].lastModified()), fileArray[i]);
        }
        // An empty directory would make firstKey throw NoSuchElementException; initReportInfo
        // calls this only after counting at least MAX_STATICS_FILES files.
        File oldestFile = treeMap.get(treeMap.firstKey());
        return oldestFile.getPath();
    }

}
