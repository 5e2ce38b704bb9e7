/*
 * Runs offline download of news for a set of channels as one process-wide singleton. startDownload
 * and cancelDownload only send an action and the channel list to OffLineDownLoadService.
 * downloadAllChannels walks the channels with blocking Retrofit calls, so it must run off the main
 * thread. For each channel it fetches the news list, tags the items, saves each article's
 * rewritten HTML with its images and videos, drops failed articles and caches the list. The
 * downloading flag must be set true first through setDownloading, because every step checks it and
 * returns when it is false. Any error goes through onAllFailed, which clears the flag and sets
 * failed, so the rest of the run stops. Listeners get progress and the final result on the main
 * thread.
 */
package com.cyralin.eastfirst.business.offdownload.core;

import com.cyralin.eastfirst.config.ChannelNames;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfos;
import com.cyralin.eastfirst.service.OffLineDownLoadService;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.CharsetUtil;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ConnectionUtils;
import com.cyralin.eastfirst.utils.FileCacheUtils;
import com.cyralin.eastfirst.utils.HtmlUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NewApi")
public class OffLineDownloadManager {

    /**
     * Preferences file holding the text-only switch, the has-content flag and the per-channel
     * values written by resetChannelState.
     */
    public static final String PREFS_NAME = "eastnews_offline_download_setting";

    public static final String KEY_SWITCH = "switch";
    private static final String VALUE_TRUE = "1";
    public static final String TYPE_TOUTIAO = "toutiao";
    public static final String TYPE_WEIKANDIAN = "weikandian";
    public static final String KEY_HAS_CONTENT = "hasContent";

    public static final String ACTION_START_DOWNLOAD = "start_download";
    public static final String ACTION_CANCEL_DOWNLOAD = "cancel_download";
    public static final String OFFLINE_DIR = "offline";
    public static final int MAX_THREADS = 5;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_IDLE = 0;
    // 网络类型：非wifi
    private static final int NETWORK_TYPE_MOBILE = 2;
    private static OffLineDownloadManager instance;


    /**
     * Checked before each channel, article, image and video. onAllFailed and onAllFinished clear
     * it, and clearing it from outside stops the run at its next check.
     */
    private boolean downloading;

    //是否只在wifi环境下下载
    private boolean wifiOnly;


    //开关状态
    private boolean switchOn;
    //需要下载的频道
    private ArrayList<TitleInfo> channels;
    /**
     * Count of channels fully processed in this run. It is raised only at the end of
     * handleNewsResponse and reset by startDownload; buildProgress reads it.
     */
    private int channelIndex;

    /**
     * Replaced with the response list of each channel as that channel is processed, so it always
     * holds the current channel's articles.
     */
    private ArrayList<OffLineNewsInfo> newsList;
    private int newsIndex;

    /**
     * Reused buffers that HtmlUtils.processHtml fills for one article at a time; downloadNews
     * clears them before each article.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> videoUrls = new ArrayList<>();

    /**
     * Set by any onAllFailed during a run and reset only by startDownload. It keeps
     * downloadAllChannels from reporting success.
     */
    private boolean failed;
    private String currentType = "";
    private String currentChannelName = "";

    /**
     * Articles whose text could not be fetched; removeFailedNews takes them out of newsList before
     * the list is cached.
     */
    private ArrayList<OffLineNewsInfo> failedNews;
    /**
     * Copy-on-write list, so listeners can be added or removed while the download thread is
     * iterating it without a ConcurrentModificationException.
     */
    private List<Listener> listeners;

    /**
     * Only the switch is read from preferences, and it defaults to true (text only); wifiOnly
     * starts false on each process start.
     */
    private OffLineDownloadManager() {
        channels = new ArrayList<>();
        newsList = new ArrayList<>();
        failedNews = new ArrayList<>();
        listeners = new CopyOnWriteArrayList<>();

        SharedPreferences prefs =
                CommonUtils.getContext().getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
        //默认开
        switchOn = prefs.getBoolean(KEY_SWITCH, true);
    }

    /**
     * Lazy double-checked creation; the lock is taken only while the instance is still null.
     */
    public static OffLineDownloadManager getInstance() {
        if (instance == null) {
            synchronized (OffLineDownloadManager.class) {
                if (instance == null) {
                    instance = new OffLineDownloadManager();
                }
            }
        }
        return instance;
    }


    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloading() {
        return downloading;
    }


    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public ArrayList<TitleInfo> getChannels() {
        return channels;
    }

    //添加频道
    public void addChannel(TitleInfo info) {
        // contains() relies on TitleInfo.equals, so a channel equal to one already present is
        // ignored.
        if (channels == null) {
            return;
        }
        //防止重复添加
        if (!channels.contains(info)) {
            channels.add(info);
        }
    }


    //开始下载，提供外接调用
    public void startDownload() {
        if (channels == null || channels.size() == 0) {
            return;
        }
        if (CommonUtils.getContext() == null) {
            return;
        }
        // Progress counters and the failure flag are reset before the service is started;
        // downloading itself is not set here.
        channelIndex = 0;
        newsIndex = 0;
        failed = false;

        Context context = CommonUtils.getContext();
        Intent intent = new Intent(context, OffLineDownLoadService.class);
        intent.setAction(ACTION_START_DOWNLOAD);
        // The channel list goes through the ArrayList Serializable overload, so every TitleInfo in
        // it must be serializable for the intent to be delivered.
        intent.putExtra("userChannelList", channels);
        context.startService(intent);
    }


    //取消下载
    public void cancelDownload() {
        if (channels == null || channels.size() == 0) {
            return;
        }
        if (CommonUtils.getContext() == null) {
            return;
        }
        Context context = CommonUtils.getContext();
        Intent intent = new Intent(context, OffLineDownLoadService.class);
        intent.setAction(ACTION_CANCEL_DOWNLOAD);
        intent.putExtra("userChannelList", channels);
        context.startService(intent);
    }

    //主动取消
    public void stopDownload() {
        // Reports a failed run to listeners, shows the failure toast when the app is in the
        // foreground, and clears downloading so the worker stops at its next check.
        onAllFailed();
    }

    public void downloadAllChannels() {
        if (channels == null || channels.size() == 0) {
            return;
        }
        //首先得到所有频道，将所有的频道请求到最新的新闻列表，并存储起来
        for (int i = 0; i < channels.size(); i++) {
            TitleInfo info = channels.get(i);
            // currentType and currentChannelName are set before the checks because later steps
            // read them as the cache key and as the label in progress.
            currentType = info.getType();
            currentChannelName = info.getName();
            // After a channel fails, onAllFailed has already cleared downloading, so the loop ends
            // here on the next pass. checkNetwork reports its own failure before returning false.
            if (!isDownloading()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            downloadChannel(info);
        }
        if (!failed) {
            onAllFinished();
        }
    }

    /**
     * Any non-2xx response or exception, including a failed cast of the response data, ends the
     * whole run through onChannelError rather than skipping only this channel.
     */
    private void downloadChannel(TitleInfo info) {
        try {
            Call<OffLineNewsInfos> call = requestNewsList(info);
            Response<OffLineNewsInfos> response = call.execute();
            if (response.isSuccessful()) {
                handleNewsResponse(response, info);
            } else {
                onChannelError();
            }

        } catch (Exception e) {
            e.printStackTrace();
            onChannelError();
        }
    }

    /**
     * Requests up to "40" items for the channel type, sending the encoded device id, app version,
     * channel name, source and the tab-joined parameter string.
     */
    private Call<OffLineNewsInfos> requestNewsList(TitleInfo info) {
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        return apiService.getOfflineNews(
                AppConstants.OFFLINEURL,
                info.getType(),
                "40",
                DeviceUtils.encode(AppConfig.getDeviceId()),
                com.cyralin.eastfirst.config.AppConfig.appVer,
                ChannelNames.channelName,
                AppConfig.appSource,
                buildRequestParams());
    }


    /**
     * Joins the fields with tabs, except the stored app_qid and app version, which share one field
     * split by a space. When the user is not logged in or app_qid is missing, string concatenation
     * writes the text "null" in that place.
     */
    @SuppressLint("NewApi")
    private String buildRequestParams() {
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String userId = null;
        if (loginHelper != null && loginHelper.isLogin()) {
            userId = loginHelper.getAccid();
        }
        String authorization =
                EastnewsPrefs.getString(CommonUtils.getContext(),
                        "app_qid", null);
        String ip = DeviceUtils.getIp(CommonUtils.getContext());
        String dev = "Android" + DeviceUtils.getOsVersion();
        String level = NetworkUtils.getNetworkType(CommonUtils.getContext());
        return com.cyralin.eastfirst.config.AppConfig.appTypeId + "\t" + ChannelNames.primaryId + "\t" +
                DeviceUtils.encode(AppConfig.getDeviceId()) + "\t" + authorization
                + " " + com.cyralin.eastfirst.config.AppConfig.appVer + "\t" + ip
                + "\t" + dev + "\t"
                + userId + "\t" + ChannelNames.channelName + "\t" + level;
    }


    //移除加载失败的新闻
    private void removeFailedNews() {
        // remove(Object) drops the first entry equal to each failed article; failedNews is then
        // emptied for the next channel.
        if (failedNews == null || newsList == null) {
            return;
        }
        for (OffLineNewsInfo info : failedNews) {
            if (newsList.contains(info)) {
                newsList.remove(info);
            }
        }
        failedNews.clear();
    }

    /**
     * An empty body or an empty data list fails the whole run. The data is cast to ArrayList, and
     * a ClassCastException from that cast is caught by downloadChannel.
     */
    private void handleNewsResponse(Response<OffLineNewsInfos> response, TitleInfo info) {
        if (response == null || response.body() == null) {
            onAllFailed();
        } else {
            newsList = (ArrayList<OffLineNewsInfo>) response.body().getData();
            if (newsList == null || newsList.size() == 0) {
                onAllFailed();
                return;
            }

            // Items of the toutiao channel get the localized "hot" label; all others carry their
            // channel's type and name. tagType also becomes the subfolder name used in
            // downloadNews.
            if (TYPE_TOUTIAO.equals(info.getType())) {
                for (int i = 0; i < newsList.size(); i++) {
                    newsList.get(i).setTagType(TYPE_TOUTIAO);
                    newsList.get(i).setTagName(CommonUtils.getString5(R.string.hot));
                }
            } else {
                for (int i = 0; i < newsList.size(); i++) {
                    newsList.get(i).setTagType(info.getType());
                    newsList.get(i).setTagName(info.getName());
                }
            }
            //开关打开时只缓存文字
            if (isSwitchOn()) {
                for (int i = 0; i < newsList.size(); i++) {
                    newsList.get(i).setTag("noimage");
                }
            }

            // Returning here, when stopped or offline, skips the channel counter, the cache write
            // and the channel notification for this channel.
            for (int i = 0; i < newsList.size(); i++) {
                OffLineNewsInfo offLineNewsInfo = newsList.get(i);
                if (!isDownloading()) {
                    return;
                }
                if (!checkNetwork()) {
                    return;
                }
                downloadNews(offLineNewsInfo);
            }

            // Raised before buildProgress, so the finished-channel report already shows the next
            // channel's number, and newsIndex is reset, so its item progress reads 0/N.
            channelIndex++;
            newsIndex = 0;
            removeFailedNews();
            //移除加载失败的新闻后再进行缓存
            FileCacheUtils.saveObject(CommonUtils.getContext(), newsList, currentType, currentType);
            notifySingleChannelFinished(buildProgress());
            markHasContent();
        }
    }

    private void onChannelError() {
        onAllFailed();
    }

    private void downloadNews(OffLineNewsInfo offLineNewsInfo) {
        // Video news (videonews "1") is skipped without raising newsIndex or sending a progress
        // update.
        if (offLineNewsInfo == null || VALUE_TRUE.equals(offLineNewsInfo.getVideonews())) {
            return;
        }

        downloadImages(offLineNewsInfo);
        String url = offLineNewsInfo.getUrl();
        String content = fetchText(url, currentType);
        // fetchText returns "" when stopped and null on any failure, and both count as failed. If
        // the external files folder is missing, the article is not saved but is not counted as
        // failed either.
        if (!TextUtils.isEmpty(content)) {
            File imageDir = CommonUtils.getContext().getExternalFilesDir(OFFLINE_DIR);
            if (imageDir != null && imageDir.exists()) {
                File types = new File(imageDir.getAbsolutePath() + "/" + offLineNewsInfo.getTagType());
                if (!types.exists()) {
                    types.mkdirs();
                }
                imageUrls.clear();
                videoUrls.clear();
                // processHtml fills imageUrls and videoUrls from the page; the last argument is
                // true only when the text-only switch is off.
                String html = HtmlUtils.processHtml(content, types.getAbsolutePath(),
                        imageUrls, videoUrls, !isSwitchOn());
                // The article is stored under the hash of its URL, and getBytes uses the platform
                // default charset, which is UTF-8 on Android.
                FileCacheUtils.saveBytes(CommonUtils.getContext(),
                        currentType, DeviceUtils.hash(offLineNewsInfo.getUrl()), html.getBytes());
                for (String imageUrl : imageUrls) {
                    // With the switch on, downloadImage returns at once, while downloadVideo has
                    // no such check and still fetches every video.
                    downloadImage(imageUrl, currentType);
                }
                for (String videoUrl : videoUrls) {
                    downloadVideo(videoUrl, currentType);
                }
            }

        } else {
            failedNews.add(offLineNewsInfo);
        }
        newsIndex++;
        notifySingleNewsFinished(buildProgress());
    }

    private void downloadImages(OffLineNewsInfo info) {
        if (!isDownloading()) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        if (info == null) {
            return;
        }
        List<NewsImageInfo> list;
        // Items marked bigpic "1" use their large image list; all others use the mini images.
        if (VALUE_TRUE.equals(info.getBigpic())) {
            list = info.getLbimg();
        } else {
            list = info.getMiniimg();
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (NewsImageInfo image : list) {
            downloadImage(image.getSrc(), currentType);
        }
    }

    private String fetchText(String url, String type) {
        if (!isDownloading()) {
            return "";
        }
        if (!checkNetwork()) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            ApiService apiService = RetrofitFactory.createRawService(ApiService.class);
            Response<ResponseBody> response = apiService.getPlain(url).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skipped whenever the text-only switch is on. The file name is the URL hash plus the text
     * after the last dot (see buildFileName).
     */
    private void downloadImage(String url, String type) {
        if (!isDownloading()) {
            return;
        }
        if (isSwitchOn()) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            ApiService apiService = RetrofitFactory.createRawService(ApiService.class);
            Response<ResponseBody> response = apiService.getPlain(url).execute();
            if (response.isSuccessful()) {
                FileCacheUtils.saveBytes(CommonUtils.getContext(),
                        currentType, buildFileName(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved under the bare URL hash with no extension, unlike images.
     */
    private void downloadVideo(String url, String type) {
        if (!isDownloading()) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            ApiService apiService = RetrofitFactory.createRawService(ApiService.class);
            Response<ResponseBody> response = apiService.getPlain(url).execute();
            if (response.isSuccessful()) {
                FileCacheUtils.saveBytes(CommonUtils.getContext(),
                        currentType, DeviceUtils.hash(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAllFinished() {
        setDownloading(false);
        final OffLineDownLoadInfo offLineDownLoadInfo = new OffLineDownLoadInfo();
        offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(true);
        notifyAllChannelFinished(offLineDownLoadInfo);
        showResultToast(true);
    }

    private void onAllFailed() {
        setDownloading(false);
        failed = true;
        OffLineDownLoadInfo offLineDownLoadInfo = new OffLineDownLoadInfo();
        offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(false);
        notifyAllChannelFinished(offLineDownLoadInfo);
        showResultToast(false);
    }


    /**
     * Returns null when there are no channels or the current list is empty, and the notify methods
     * then send nothing. Example: 3 channels give "1/3" while the first is loading, "2/3" once it
     * finishes (channelIndex 1), and min(4, 3) keeps the last one at "3/3".
     */
    public OffLineDownLoadInfo buildProgress() {
        if (channels == null || newsList == null || channels.size() == 0 || newsList.size() == 0)
            return null;
        OffLineDownLoadInfo offLineDownLoadInfo = new OffLineDownLoadInfo();
        offLineDownLoadInfo.setChannelName(currentChannelName);
        offLineDownLoadInfo.setPercent(Math.min(channelIndex + 1, channels.size()) + "/" + channels.size());
        offLineDownLoadInfo.setProgress(newsIndex + "/" + newsList.size());
        offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(false);
        return offLineDownLoadInfo;
    }

    /**
     * For every channel whose name matches, writes 0 under the caller-supplied key channelSWID. It
     * returns true in every case and throws if channelName is null.
     */
    public boolean resetChannelState(String channelName, String channelSWID) {
        if (channels == null || channels.size() == 0) {
            return true;
        }
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            if (channelName.equals(channels.get(i).getName())) {
                SharedPreferences sp = CommonUtils.getContext().
                        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(channelSWID, 0);
                editor.commit();
            }
        }
        return true;
    }

    public String buildFileName(String url) {
        if (url == null) {
            return "";
        }

        String[] split = url.split("\\.");
        if (split != null && split.length >= 1) {
            return DeviceUtils.hash(url) + "." + split[split.length - 1];
        }
        return "";
    }


    //下载结束以toast显示
    private void showResultToast(final boolean success) {
        // The toast is shown only when the app is in the foreground and is posted to the main
        // thread, since this runs on the download thread.
        if (ActivityUtils.isForeground()) {
            CommonUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        MToast.showToastWithImage(CommonUtils.getContext(),
                                CharsetUtil.convert("离线下载完成"),
                                R.drawable.off_download_success, 2);
                    } else {
                        MToast.showToastWithImage(CommonUtils.getContext(),
                                CharsetUtil.convert("离线下载失败"),
                                R.drawable.off_download_failure, 2);
                    }
                }
            });
        }
    }

    /**
     * Fails the whole run itself before returning false, so callers only need to return. With
     * wifiOnly set, a mobile connection also shows a toast explaining that the task was cancelled.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            onAllFailed();
            return false;
        }
        if (isWifiOnly() && NetworkUtils2.getNetworkType(CommonUtils.getContext()) == NETWORK_TYPE_MOBILE) {
            OffLineDownloadManager.getInstance().onAllFailed();
            CommonUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(CharsetUtil.convert("非wifi环境，已帮您取消离线任务，继续离线请点击开始"));
                }
            });
            return false;
        }
        return true;
    }

    public boolean hasContent() {
        SharedPreferences prefs =
                CommonUtils.getContext().getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_HAS_CONTENT, false);
    }

    private void markHasContent() {
        // The has-content flag is not written while ConnectionUtils reports blocked or restricted.
        if (ConnectionUtils.isBlocked() || ConnectionUtils.isRestricted()) {
            return;
        }
        SharedPreferences prefs =
                CommonUtils.getContext().getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_HAS_CONTENT, true);
        editor.commit();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 进度回调，可以放在UI线程中用于更新进度条等
    ///////////////////////////////////////////////////////////////////////////

    private void notifyAllChannelFinished(final OffLineDownLoadInfo offLineDownLoadInfo) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        if (offLineDownLoadInfo == null) {
            return;
        }
        // Each listener gets its own main-thread post, and all of them receive the same info
        // object.
        for (final Listener listener : listeners) {
            if (listener != null) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.allChannelFinished(offLineDownLoadInfo);
                    }
                });
            }
        }
    }

    private void notifySingleNewsFinished(final OffLineDownLoadInfo offLineDownLoadInfo) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        if (offLineDownLoadInfo == null) {
            return;
        }
        for (final Listener listener : listeners) {
            if (listener != null) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.singelNewsFinished(offLineDownLoadInfo);
                    }
                });

            }
        }
    }


    private void notifySingleChannelFinished(final OffLineDownLoadInfo offLineDownLoadInfo) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        if (offLineDownLoadInfo == null) {
            return;
        }
        for (final Listener listener : listeners) {
            if (listener != null) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.singelChannelFinished(offLineDownLoadInfo);
                    }
                });

            }
        }
    }


    public interface Listener {

        //每篇新闻下载完成后
        void singelNewsFinished(OffLineDownLoadInfo offLineDownLoadInfo);

        //每个频道下载完成后
        void singelChannelFinished(OffLineDownLoadInfo offLineDownLoadInfo);

        //完成所有下载之后
        void allChannelFinished(OffLineDownLoadInfo offLineDownLoadInfo);
    }


    /**
     * Duplicates are not filtered, so a listener added twice is called twice; removeListener
     * removes only one copy.
     */
    public void addListener(Listener listener) {
        if (listeners == null || listener == null)
            return;
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (listeners == null || listener == null)
            return;
        if (listeners.contains(listener))
            listeners.remove(listener);
    }
}
