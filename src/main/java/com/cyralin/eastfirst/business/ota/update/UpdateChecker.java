package com.cyralin.eastfirst.business.ota.update;

import android.app.Activity;
import android.widget.ProgressBar;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.prefs.PreferencesUtils;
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

import i.d.o;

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

    public void checkVersion(final BackgroundTask backgroundTask) {
        String mScene = AppConstants.UPDATE_SCENE;

        CloudKeyInteractor.getInstance().getKey();

        String mAppType = AppConfig.APP_TYPE;

        DeviceUtils.getScreenWidth(activity);

        String mCpuType = DeviceUtils.getCpuType(activity);

        String mQid = PreferencesUtils.getString(CommonUtils.getContext(),
                "qidForUpdate", CommonUtils.getString(R.string.qid));

        LoginInfo loginInfo = LoginHelper.getInstance(activity).getLoginInfo(activity);
        if (loginInfo != null) {
            loginInfo.getAccid();
        }

        DeviceUtils.getChannel(activity);

        RetrofitFactory.create(ApiService.class).checkVersion(
                mScene,
                mAppType,
                mCpuType,
                mQid
        )
                .d(i.i.c_2.e())
                .g(i.i.c_2.e())
                .r(new o<CheckInfo, Object>() {
                    @Override
                    public Object call(CheckInfo mCheckInfo) {
                        // 在后台线程中处理更新数据
                        backgroundTask.doInBackground(mCheckInfo);
                        return mCheckInfo;
                    }
                })
                .a(i.a.b.a_2.a())
                .b(backgroundTask);
    }


    public void downloadApk(String url, ApkDownloader apkDownloader,
                            ProgressBar progressBar, String versionName) {
        apkDownloader.download(url, progressBar, versionName);
    }


}
