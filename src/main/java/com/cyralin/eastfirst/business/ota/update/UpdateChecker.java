/*
 * Asks the server whether a newer version exists and passes the answer to a caller-supplied
 * BackgroundTask. checkVersion sends the update scene, app type, CPU type and a stored qid to
 * ApiService.checkVersion, and runs the request on the IO scheduler. It calls the task's
 * doInBackground on that IO thread, then switches to the Android main thread and subscribes the
 * same task. Each constructor keeps the activity plus either the UpdateManager or the
 * ApkDownloader. downloadApk hands a download straight to the ApkDownloader it is given.
 */
package com.cyralin.eastfirst.business.ota.update;

import android.app.Activity;
import android.widget.ProgressBar;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.ApkDownloader;
import com.cyralin.eastfirst.utils.CommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 版本更新
 *
 */
public class UpdateChecker  {




    private UpdateManager updateListener;
    private ApkDownloader downloadHelper;

    private Activity activity;


    public UpdateChecker(Activity activity, UpdateManager listener) {
        this.activity = activity;
        this.updateListener = listener;
    }

    public UpdateChecker(Activity activity, ApkDownloader apkDownloader) {
        this.activity = activity;
        this.downloadHelper = apkDownloader;
    }

    public void onCheckFinished(int code) {
    }

    /**
     * The backgroundTask plays two roles: map calls its doInBackground off the main thread, and it
     * is then the subscriber that receives onNext, onCompleted or onError on the main thread.
     */
    public void checkVersion(final BackgroundTask backgroundTask) {
        String mScene = AppConstants.UPDATE_SCENE;

        CloudKeyInteractor.getInstance().getKey();

        String mAppType = AppConfig.APP_TYPE;

        DeviceUtils.getScreenWidth(activity);

        String mCpuType = DeviceUtils.getCpuType(activity);

        // The qid is read from the "qidForUpdate" preference and falls back to the R.string.qid
        // resource when nothing is stored.
        String mQid = EastnewsPrefs.getString(CommonUtils.getContext(),
                "qidForUpdate", CommonUtils.getString5(R.string.qid));

        LoginInfo loginInfo = LoginHelper.getInstance(activity).getLoginInfo(activity);
        if (loginInfo != null) {
            loginInfo.getAccid();
        }

        DeviceUtils.getChannel(activity);

        RetrofitFactory.createService(ApiService.class).checkVersion(
                mScene,
                mAppType,
                mCpuType,
                mQid
        )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<CheckInfo, Object>() {
                    // The return value of doInBackground is ignored, so the CheckInfo reaches the
                    // subscriber's onNext unchanged.
                    @Override
                    public Object call(CheckInfo mCheckInfo) {
                        // 在后台线程中处理更新数据
                        backgroundTask.doInBackground(mCheckInfo);
                        return mCheckInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backgroundTask);
    }


    /**
     * The progress bar and version name pass straight to startDownload; UpdateManager always
     * passes null for the progress bar.
     */
    public void downloadApk(String url, ApkDownloader apkDownloader,
                            ProgressBar progressBar, String versionName) {
        apkDownloader.startDownload(url, progressBar, versionName);
    }


}
