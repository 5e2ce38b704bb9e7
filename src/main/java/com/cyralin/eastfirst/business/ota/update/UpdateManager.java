/*
 * Runs the app-update flow. It checks for an update, picks a prompt, downloads the APK and hands
 * it to the installer. checkUpdate passes a CheckInfoSubscriber to UpdateChecker; the subscriber
 * copies the server's version fields into this object, and onCompleted calls handleCheckResult
 * with the server code. Code 1001 saves those fields to preferences and then either shows an
 * install dialog for a matching local APK or downloads one through DownloadInteractor; code 1002
 * shows an upgrade dialog, throttled by preference counters when mode is 0. PageState is disabled
 * while an update dialog is showing and re-enabled when it is dismissed, and handleCheckResult
 * does nothing while it is disabled.
 */
package com.cyralin.eastfirst.business.ota.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.common.domain.interactor.notice.DownloadInteractor;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.ForeceUpgradeDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.NormalUpgradeDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.UpdateNotWorkHintDialog;
import com.cyralin.eastfirst.config.PageState;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ApkDownloader;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.io.File;

/**
 * 更新处理类
 *
 */
public class UpdateManager {
    /**
     * Holds the last value read from AppConfig.isApkDownloading in installOrDownload; when true, a
     * toast is shown instead of starting another download.
     */
    private boolean pending = false;

    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    private Activity activity;
    /**
     * FORCE_CODE and NORMAL_CODE are compared against the server code; CheckInfoSubscriber treats
     * any code above 1000 as an available update.
     */
    private int FORCE_CODE = 1001;
    private int NORMAL_CODE = 1002;

    ForeceUpgradeDialog.Builder forceDialogBuilder;
    NormalUpgradeDialog.Builder normalDialogBuilder;

    UpdateNotWorkHintDialog.Builder notWorkDialogBuilder;
    private ForeceUpgradeDialog forceDialog;
    /**
     * Resolved once at construction. It is read only by installOrDownload when the
     * "success_loaded" preference is true.
     */
    private File apkFile;
    /**
     * Set by checkLocalApk (files dir plus a name built from downloadUrl plus ".apk") or by a
     * successful download. showInstallDialog and forceUpdateListener read it.
     */
    private String apkPath;
    private String versionName;
    private String description;
    private String downloadUrl;
    private String title;
    UpdateChecker checker;

    /**
     * Mode 1 shows the normal dialog without throttling and shows toasts on failure or when no
     * update exists; mode 0 applies the one-day and frequency checks.
     */
    int mode = 0;
    private int upgradeType;
    /**
     * Set true by download progress or the normal dialog's cancel button, and back to false when a
     * download finishes or fails. While true, the OK button does not start a second download.
     */
    private boolean downloading;
    private boolean successLoaded = false;

    /**
     * The checker is created with this manager as its listener, and downloading starts false.
     */
    public UpdateManager(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        checker = new UpdateChecker(this.activity, this);
        apkFile = ApkDownloader.getApkFile(activity);
        downloading = false;
    }

    public void checkUpdate() {
        checker.checkVersion(new CheckInfoSubscriber());
    }

    /**
     * 
     * 处理检查更新的结果
     */
    public void handleCheckResult(int code) {
        // The whole method is skipped if the activity is a BaseActivity that asks to hide update
        // dialogs, or if PageState is disabled because another update dialog is showing.
        if (!(activity instanceof BaseActivity)
                || !((BaseActivity) activity).shouldHideUpdateDialog()) {
            if (PageState.isEnabled()) {

                // Kept so that autoDownloadIfWifi, which autoCheckOnResume also calls, acts only
                // after a force result.
                upgradeType = code;
                if (code == FORCE_CODE) {
                    // The fields are saved before any download so that restoreUpdateInfo can
                    // refill them in an instance whose fields are still empty.
                    saveUpdateInfo();
                    autoDownloadIfWifi();
                } else if (code == NORMAL_CODE) {

                    // In mode 0 the method returns unless a day has passed since the time stored
                    // under "days"; mode 1 never returns here.
                    if (!isOneDayPassed() && mode == 0) {
                        return;
                    }

                    // 记录升级方式是普通升级
                    EastnewsPrefs.putInt(CommonUtils.getContext(),
                            "upgrade_type", 2);

                    // app升级弹窗提醒的频率设置
                    final int frequency = EastnewsPrefs.getInt(CommonUtils.getContext(),
                            "notify_frequence", 0);

                    final long currentTmestamp = System.currentTimeMillis();
                    // 记录app弹框第一次弹出的时间，时间单位为毫秒
                    final long firstShowFrequencyTimestamp = EastnewsPrefs.getLong(
                            CommonUtils.getContext(),
                            "today_first_show_time", 0L);
                    // 距离首次展示的时间大于24小时时，更新SP中记录的首次展示布尔值
                    if (currentTmestamp - firstShowFrequencyTimestamp > (1000 * 60 * 60 * 24)) {
                        EastnewsPrefs.putBoolean(
                                CommonUtils.getContext(),
                                "is_today_first_show", true);
                    }
                    // 获取当日是否是第一次弹出更新弹窗的布尔值
                    boolean isTodayFirstShow = EastnewsPrefs.getBoolean(
                            CommonUtils.getContext(), "is_today_first_show", true);

                    // 根据提醒频率判断是否弹窗
                    boolean isShouldBeShow = shouldNotify(
                            frequency, currentTmestamp,
                            firstShowFrequencyTimestamp);

                    // The dialog is built and its listeners attached even when it ends up not
                    // shown.
                    normalDialogBuilder = new NormalUpgradeDialog.Builder(
                            activity);
                    final NormalUpgradeDialog dialog = normalDialogBuilder
                            .create(description);
                    normalDialogBuilder.setUpdateContentText(description);
                    normalDialogBuilder
                            .setCancleButtonOnClickListener(normalCancelListener);
                    normalDialogBuilder
                            .setOkButtonOnClickListener(normalOkListener);

                    // In mode 0 the dialog appears only if the flag is re-armed and shouldNotify
                    // agrees. Each showing stores the time and raises notify_frequence by one, so
                    // the required gap grows: it is 0 days before the first showing, then at least
                    // 1 whole day, then 2.
                    if (isTodayFirstShow && isShouldBeShow && mode == 0) {
                        dialog.show();
                        EastnewsPrefs.putBoolean(
                                CommonUtils.getContext(),
                                "is_today_first_show", false);
                        EastnewsPrefs.putLong(
                                CommonUtils.getContext(),
                                "today_first_show_time", currentTmestamp);
                        EastnewsPrefs.putInt(
                                CommonUtils.getContext(),
                                "notify_frequence", frequency + 1);

                    } else if (mode == 1) {
                        // 主动检查更新时直接弹窗
                        dialog.show();
                        EastnewsPrefs.putBoolean(
                                CommonUtils.getContext(),
                                "is_today_first_show", false);
                        EastnewsPrefs.putLong(
                                CommonUtils.getContext(),
                                "today_first_show_time", currentTmestamp);
                        EastnewsPrefs.putInt(
                                CommonUtils.getContext(),
                                "notify_frequence", frequency + 1);

                    }
                    // 设置dialog消失的监听事件
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 当弹窗消失时将Flag重置为true
                            PageState.setEnabled(true);
                        }
                    });
                    // 将弹窗是否存在的Flag设置为false
                    if (dialog.isShowing()) {
                        // PageState is disabled only when the dialog actually appeared; otherwise
                        // later checks are not blocked.
                        PageState.setEnabled(false);
                    }
                }

            }
        }
    }

    /**
     * 判断距上次记录的时间是否已过一天
     *
     * @return
     */
    private boolean isOneDayPassed() {
        // A stored value of 0 (never recorded) always counts as a day passed, because the current
        // time is far beyond ONE_DAY_MILLIS.
        long lastCheckTime = EastnewsPrefs.getLong(CommonUtils.getContext(),
                "days", 0L);

        if (System.currentTimeMillis() - lastCheckTime < ONE_DAY_MILLIS) {
            return false;
        }
        return true;
    }

    /**
     * checkLocalApk returns false when it has already dealt with a local file (deleted it or
     * showed the install dialog), so a download starts only when it returns true. With "wifionly"
     * off it downloads on any network; with it on, only when the network type equals "wifi"
     * ignoring case. An empty type starts nothing.
     */
    private void autoDownloadIfWifi() {
        if (upgradeType == FORCE_CODE) {
            if (checkLocalApk()) {
                boolean isWifiChecked = EastnewsPrefs.getBoolean(activity,
                        "wifionly", false);
                String networkType = NetworkUtils.getNetworkType(activity);
                if (!isWifiChecked) {
                    // 不管什么网络都直接主动下载
                    downloadApk();
                } else if (!TextUtils.isEmpty(networkType)
                        && networkType.equalsIgnoreCase("wifi")) {
                    // 只有在Wi-Fi情况下并且仅仅WIFI下载开关时才主动下载
                    downloadApk();
                }
            }
        }
    }

    /**
     * 记录版本信息到sp
     */
    private void saveUpdateInfo() {
        // The keys written here are the ones restoreUpdateInfo reads back.
        EastnewsPrefs.putString(activity, "download_Url", downloadUrl);
        EastnewsPrefs.putString(activity, "apk_desc", description);
        EastnewsPrefs.putString(activity, "apk_title", title);
        EastnewsPrefs.putString(activity, "apk_versionname", versionName);
    }

    /**
     * 重新获取版本信息
     */
    private void restoreUpdateInfo() {
        // Values are restored only when downloadUrl is empty, so fields from a fresh check are
        // never overwritten by stored ones.
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = EastnewsPrefs.getString(activity,
                    "download_Url", null);
            description = EastnewsPrefs.getString(activity,
                    "apk_desc", null);
            title = EastnewsPrefs.getString(activity,
                    "apk_title", null);
            versionName = EastnewsPrefs.getString(activity,
                    "apk_versionname", null);
        }
    }

    private void downloadApk() {
        restoreUpdateInfo();
        // Progress, success and errors come back through mUpdateDownloadListener, which can open
        // the install dialog.
        DownloadInteractor.getInstance().download(downloadUrl, mUpdateDownloadListener);
    }

    private void showInstallDialog() {
        // apkPath must already be set by checkLocalApk or a download callback.
        File file = new File(apkPath);
        if (file.exists()) {
            //判断apk是否残缺
            boolean apkStyle = DeviceUtils.isApkComplete(activity, apkPath);
            // An incomplete APK is deleted and no dialog is shown.
            if (!apkStyle) {
                file.delete();
                return;
            }
            //记录升级方式是强制升级
            EastnewsPrefs.putInt(CommonUtils.getContext(),
                    "upgrade_type", 1);
            // This check prevents a second force dialog from stacking on one that is already
            // visible.
            if (forceDialog == null || !forceDialog.isShowing()) {
                // The dialog is built on ActivityStack's top activity rather than on this
                // manager's activity.
                forceDialogBuilder = new ForeceUpgradeDialog.Builder(ActivityStack.getInstance().getTopActivity());
                forceDialog = forceDialogBuilder.create(description);

                if (TextUtils.isEmpty(title)) {
                    // When the server sent no title, the fallback text is followed by the version
                    // name.
                    title = "检测到已下载示例资讯" + versionName;
                }
                forceDialogBuilder.setUpdateTitleText(title);
                forceDialogBuilder.setUpdateContentText(description);
                forceDialogBuilder.setUpdateButtonOnClickListener(
                        forceUpdateListener);

                // The dialog cannot be cancelled by back or by an outside touch, so only the
                // update button, through forceUpdateListener, closes it.
                forceDialog.setCancelable(false);
                forceDialog.setCanceledOnTouchOutside(false);

                forceDialog.show();
                forceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        //当弹窗消失时将Flag重置为true
                        PageState.setEnabled(true);
                    }
                });
                //将弹窗是否存在的Flag设置为false
                PageState.setEnabled(false);
            }
        }
    }

    /**
     * 判断本地是否已经存在了服务器发现升级版本
     */
    private boolean checkLocalApk() {
        // Returns true when the caller should download. If no file exists at the derived path, or
        // its version does not match versionName, the result is true. If it matches versionName
        // and equals the installed version, the file is deleted and the result is false. If it
        // matches but differs from the installed version, the install dialog opens and the result
        // is false.
        boolean flag = true;
        String fileName = DeviceUtils.getFileName(downloadUrl) + ".apk";
        apkPath = activity.getFilesDir()
                .getAbsolutePath() + "/" + fileName;
        File file = new File(apkPath);
        if (file.exists()) {
            String apkVersionName = DeviceUtils.getApkVersionName(activity, apkPath);
            if (!TextUtils.isEmpty(apkVersionName)
                    && apkVersionName.equalsIgnoreCase(versionName)) {
                String strVersion = DeviceUtils.getVersionName(activity);
                if (apkVersionName.equalsIgnoreCase(strVersion)) {
                    // 本地apk与当前安装版本相同，删除
                    file.delete();
                    flag = false;
                } else {
                    showInstallDialog();
                    flag = false;
                }
            }
        }
        return flag;
    }
    // ---------------------------强制升级相关-------------------------
    /**
     * 版本更新弹框中确定按钮的点击事件
     */
    ForeceUpgradeDialog.Builder.ClickUpdateButtonListener forceUpdateListener = new ForeceUpgradeDialog.Builder.ClickUpdateButtonListener() {

        @Override
        public void onClickUpdateButton() {
            // The dialog is cancelled before the installer opens for apkPath.
            if (forceDialog != null) {
                forceDialog.cancel();
            }
            DeviceUtils.installApk(activity, apkPath);
        }
    };

    // ---------------------------普通升级相关-------------------------
    /**
     * 版本更新弹框中取消按钮的点击事件
     */
    NormalUpgradeDialog.Builder.ClickCancleButtonListener normalCancelListener = new NormalUpgradeDialog.Builder.ClickCancleButtonListener() {

        @Override
        public void onClickCancleButton() {
            // This cancel-labelled button marks downloading before calling installOrDownload, so
            // later OK clicks are ignored.
            if (!downloading) {
                downloading = true;
            }
            installOrDownload();
        }
    };
    /**
     * 版本更新弹框中确定按钮的点击事件
     */
    NormalUpgradeDialog.Builder.ClickOkButtonListener normalOkListener = new NormalUpgradeDialog.Builder.ClickOkButtonListener() {

        @Override
        public void onClickOkButton() {

            //立即升级
            if (!downloading) {
                // A download starts only if none is in progress by the downloading flag;
                // downloadWithWarning still checks the network first.
                downloadWithWarning();
            }
        }
    };

    // ---------------------------网络不畅相关弹窗点击监听-------------------
    UpdateNotWorkHintDialog.Builder.ClickOkButtonListener notWorkOkListener = new UpdateNotWorkHintDialog.Builder.ClickOkButtonListener() {

        @Override
        public void onClickOkButton() {
            // Starts the download without checking the network again.
            downloadNow();
        }
    };
    /**
     * The cancel button of the no-network hint performs no action here.
     */
    UpdateNotWorkHintDialog.Builder.ClickCancleButtonListener notWorkCancelListener = new UpdateNotWorkHintDialog.Builder.ClickCancleButtonListener() {

        @Override
        public void onClickCancleButton() {
        }
    };

    /**
     * The code field is written by doInBackground on the IO thread and read by onCompleted on the
     * main thread, which the RxJava chain runs later.
     */
    class CheckInfoSubscriber extends BackgroundTask {
        private int code;

        @Override
        public boolean doInBackground(Object object) {
            // The object is the CheckInfo passed in by UpdateChecker's map step.
            return parseCheckInfo((CheckInfo) object);
        }

        @Override
        public void onNext(Object object) {
            handleNextInfo((CheckInfo) object);
        }

        @Override
        public void onError(Throwable e) {
            // In mode 0 a failed check stays silent; in mode 1 a toast appears and
            // AppConfig.checkingVersion is reset.
            if (mode == 1) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("检查更新失败");
                        AppConfig.checkingVersion = false;
                    }
                });
            }
        }

        public boolean parseCheckInfo(CheckInfo checkInfo) {
            code = checkInfo.getCode();
            // Fields are copied only when the code signals an update, so older values survive a
            // "no update" reply. The result is always false, and UpdateChecker ignores it.
            if (code > 1000) {
                versionName = checkInfo.getData().getVersionName();
                description = checkInfo.getData().getDescription();
                downloadUrl = checkInfo.getData().getDownloadUrl();
                title = checkInfo.getData().getTitle();
            }
            return false;
        }

        public void handleNextInfo(CheckInfo checkInfo) {
            // Only forwards to BackgroundTask's own onNext; the decision is made later in
            // onCompleted.
            super.onNext(checkInfo);
        }

        @Override
        public void onCompleted() {
            // Codes above 1000 go to handleCheckResult. Any other code clears "success_loaded",
            // and in mode 1 it also shows the latest-version toast and resets
            // AppConfig.checkingVersion.
            if (code > 1000) {
                handleCheckResult(code);
            } else {
                // 修改本地存储的更新状态--success_loaded
                EastnewsPrefs.putBoolean(CommonUtils.getContext(),
                        "success_loaded", false);
                if (mode == 1) {

                    CommonUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(CommonUtils.getString5(R.string.currently_latest_version));
                            AppConfig.checkingVersion = false;
                        }

                    });
                }
            }
        }
    }

    private DownloadInteractor.DownloadListener mUpdateDownloadListener = new DownloadInteractor.DownloadListener() {
        @Override
        public void onDownloadError(String error) {
            // An error with exactly this message, where the file at apkPath already exists, is
            // treated as a finished download and opens the install dialog. Any other error clears
            // downloading so the user can try again.
            if ("maybe the file has downloaded completely".equals(error)
                    && new File(apkPath).exists()) {
                showInstallDialog();
            } else {
                downloading = false;
            }
        }

        @Override
        public void onDownloadSuccess(File file) {
            // apkPath changes only if the reported file exists; showInstallDialog then checks that
            // it exists and is complete.
            if (file.exists()) {
                // 记录apk路径，在更新弹窗中获取并安装
                apkPath = file.getPath();
            }
            downloading = false;
            showInstallDialog();
        }

        @Override
        public void onDownloadProgress(int progress) {
            // Any progress report marks a download as in progress, which blocks normalOkListener.
            if (!downloading) {
                downloading = true;
            }
        }

        @Override
        public void onDownloadStart() {
        }
    };

    /**
     * With no network, a hint dialog appears whose OK button calls downloadNow. Otherwise an
     * ApkDownloader with "notification" and no progress bar is used. Any exception is printed and
     * otherwise ignored.
     */
    public void downloadWithWarning() {
        try {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                notWorkDialogBuilder = new UpdateNotWorkHintDialog.Builder(
                        activity);
                notWorkDialogBuilder.create();
                notWorkDialogBuilder.setOkButtonOnClickListener(notWorkOkListener);
                notWorkDialogBuilder.setCancleButtonOnClickListener(notWorkCancelListener);
                notWorkDialogBuilder.create().show();
            } else {
                // 下载apk
                ApkDownloader apkDownloader = new ApkDownloader(activity,
                        "notification");
                checker.downloadApk(downloadUrl, apkDownloader, null, versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same download as downloadWithWarning's online branch, with no network check.
     */
    public void downloadNow() {
        try {
            // 下载apk
            ApkDownloader apkDownloader = new ApkDownloader(activity,
                    "notification");

            checker.downloadApk(downloadUrl, apkDownloader, null, versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens when offline. If "success_loaded" is false, or it is true but apkFile is
     * missing, a download starts unless AppConfig.isApkDownloading is set, in which case a toast
     * appears. If it is true and apkFile exists, the flag is cleared and the package installer
     * opens.
     */
    public void installOrDownload() {
        successLoaded = EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                "success_loaded", false);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!successLoaded) {
                pending = AppConfig.isApkDownloading;
                if (!pending) {
                    System.out.println("立即升级");
                    downloadWithWarning();
                } else {
                    CommonUtils.showToast("正在下载中...");
                }
            } else {
                if (apkFile != null && apkFile.exists()) {
                    AppConfig.isApkDownloading = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The content URI uses the authority packageName + ".fileprovider", so a
                    // FileProvider must be declared under that name.
                    intent.setDataAndType(FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", apkFile),
                            "application/vnd.android.package-archive");
                    // The installer needs this grant to read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivityForResult(intent, 0);
                } else {
                    pending = AppConfig.isApkDownloading;
                    if (!pending) {
                        System.out.println("立即升级");
                        downloadWithWarning();
                    } else {
                        CommonUtils.showToast("正在下载中...");
                    }
                }
            }
        }


    }

    private boolean shouldNotify(int frequency, long currentTimestamp,
                                 long firstShowFrequencyTimestamp) {

        // app每天提醒间隔的时间，单位为毫秒
        long remindIntervalTimestamp = 1000 * 60 * 60 * 24;

        // Counts whole days since the last showing. For example, frequency 2 and 50h elapsed gives
        // 50/24 = 2, so the result is true; 47h gives 1, so it is false. A timestamp of 0 gives a
        // very large count, so the result is true.
        int notifyIntervals = (int) ((currentTimestamp - firstShowFrequencyTimestamp) / remindIntervalTimestamp);

        if (notifyIntervals >= frequency) {
            return true;
        }

        return false;
    }

    /**
     * Returns early when the network type is empty or when needAutoInstall is false. With
     * "wifionly" set and a non-Wi-Fi network, the shared DownloadInteractor is cancelled.
     * Otherwise autoDownloadIfWifi runs, which acts only if this instance earlier saw the force
     * code.
     */
    public void autoCheckOnResume() {
        //获取网络状态
        String networkType = NetworkUtils.getNetworkType(activity);
        if (TextUtils.isEmpty(networkType)) {
            return;
        }
        boolean isNeedAutoInstall = DeviceUtils.needAutoInstall(activity);
        if (!isNeedAutoInstall) {
            return;
        }

        DownloadInteractor s = DownloadInteractor.getInstance();
        // 判断是否是仅Wi-Fi下载设置
        boolean isWifiChecked = EastnewsPrefs.getBoolean(activity, "wifionly", false);
        if (isWifiChecked) {
            // 当仅wifi下载时，判断当前的网络状态中是否wifi，是则直接下载，否则取消下载
            if (!networkType.equalsIgnoreCase("wifi")) {
                s.cancel();
            } else {
                autoDownloadIfWifi();
            }
        } else {
            autoDownloadIfWifi();
        }
    }
}
