/*
 * Produces two lists, server channels and local channels, for a ChannelDataListener. They come
 * either from merging stored data through ChannelMerger or from one of two server endpoints. Each
 * public method creates fresh empty lists and fills them on a background thread. The network paths
 * report on the Android main thread when the stream ends or fails. With synchronous true they
 * merge the response into those lists; otherwise they only store it in ServerChannelDao under
 * "server" and never call the listener. Both network paths also send a one-time first-channel log
 * guarded by a preference flag.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelDataListener;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.FirstChannelLogHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelListRequester {

    /**
     * The merge runs on an io thread, and the listener is called inside that same task. On success
     * it is therefore invoked on the io thread, not the main thread; only the error path reaches
     * it on the main thread.
     */
    public void fetchChannelList(final ChannelDataListener listener) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> callback) {
                runTask(callback);
            }

            private void runTask(Subscriber<? super Void> callback) {
                // syncChannelLists fills the two empty lists in place. Being final, they are
                // shared by this task and the error callback.
                ChannelMerger.syncChannelLists(serverChannels, localChannels);
                if (listener != null) {
                    listener.onChannelData(
                            serverChannels,
                            localChannels);
                }
                callback.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void v) {
                        handleResult(v);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the merge throws, RxJava routes the exception here. The listener then
                        // gets whatever the lists held at that point, possibly nothing.
                        if (listener != null) {
                            listener.onChannelData(
                                    serverChannels,
                                    localChannels);
                        }
                    }

                    private void handleResult(Void v) {
                    }
                });
    }

    public void requestChannelList(
            final ChannelDataListener listener,
            final boolean synchronous) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();
        // Logged-out users send an empty account id.
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String accid = "";
        if (loginHelper.isLogin()) {
            accid = loginHelper.getAccid();
        }
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .getTitleList(AppConstants.columns02Url,
                        DeviceInfo.getImei(),
                        DeviceInfo.getQid(),
                        AppConfig.appTypeId,
                        AppConfig.appVer,
                        DeviceInfo.getVersion(),
                        DeviceInfo.getOs(),
                        DeviceInfo.getAndroidId(),
                        accid,
                        com.cyralin.eastfirst.AppConfig.currentCity,
                        com.cyralin.eastfirst.AppKeys.appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1<List<TitleInfo>>() {
                    @Override
                    public void call(List<TitleInfo> serverChannelList) {
                        handleChannelList(serverChannelList);
                    }

                    // Runs on a new thread after the io-thread request, keeping marking, merging
                    // and database writes off the main thread. An exception here turns the stream
                    // into onError.
                    private void handleChannelList(List<TitleInfo> serverChannelList) {
                        // Marking comes before the merge or save, so stored entries already carry
                        // localColumn "1".
                        markLocalChannels(serverChannelList);
                        // In synchronous mode storeServerChannels fills the two shared lists that
                        // onCompleted later hands to the listener. Otherwise the raw list is only
                        // persisted.
                        if (synchronous) {
                            ChannelMerger.storeServerChannels(
                                    serverChannelList,
                                    localChannels,
                                    serverChannels);
                        } else {
                            ServerChannelDao.getInstance(CommonUtils.getContext())
                                    .saveChannel("server", serverChannelList);
                        }
                        sendFirstChannelLog(serverChannelList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TitleInfo>>() {
                    @Override
                    public void onNext(List<TitleInfo> serverChannelList) {
                        onResult(serverChannelList);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs on the main thread after doOnNext has finished, so the lists are
                        // complete. In non-synchronous mode the listener is never called.
                        if (listener != null && synchronous) {
                            listener.onChannelData(
                                    serverChannels,
                                    localChannels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures still report, so a synchronous caller always gets a callback,
                        // though the lists may be empty or partly filled.
                        if (listener != null && synchronous) {
                            listener.onChannelData(
                                    serverChannels,
                                    localChannels);
                        }
                    }

                    private void onResult(List<TitleInfo> serverChannelList) {
                    }
                });
    }

    /**
     * Follows the same flow as requestChannelList but calls postSpecialArea and uses the
     * response's default list. Local channels are not marked here. A null response stores nothing
     * and skips the log.
     */
    public void requestDefaultChannelList(
            final ChannelDataListener listener,
            final boolean synchronous) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String accid = "";
        if (loginHelper.isLogin()) {
            accid = loginHelper.getAccid();
        }
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postSpecialArea(AppConstants.columns02Url,
                        DeviceInfo.getImei(),
                        DeviceInfo.getQid(),
                        AppConfig.appTypeId,
                        AppConfig.appVer,
                        DeviceInfo.getVersion(),
                        DeviceInfo.getOs(),
                        DeviceInfo.getAndroidId(),
                        accid,
                        com.cyralin.eastfirst.AppConfig.currentCity,
                        com.cyralin.eastfirst.AppKeys.appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread()).doOnNext(new Action1<SpecialAreaDefaultColumnRespondInfo>() {

            @Override
            public void call(
                    SpecialAreaDefaultColumnRespondInfo specialAreaDefaultResponseInfo) {
                handleDefaultChannelList(specialAreaDefaultResponseInfo);
            }

            private void handleDefaultChannelList(
                    SpecialAreaDefaultColumnRespondInfo specialAreaDefaultResponseInfo) {
                if (specialAreaDefaultResponseInfo != null) {
                    if (synchronous) {
                        ChannelMerger.storeServerChannels(
                                specialAreaDefaultResponseInfo.getDefault_list(),
                                localChannels,
                                serverChannels);
                    } else {
                        ServerChannelDao.getInstance(CommonUtils.getContext())
                                .saveChannel(
                                        "server",
                                        specialAreaDefaultResponseInfo.getDefault_list());
                    }
                    sendFirstChannelLog(specialAreaDefaultResponseInfo.getDefault_list());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SpecialAreaDefaultColumnRespondInfo>() {
                    @Override
                    public void onNext(SpecialAreaDefaultColumnRespondInfo result) {
                        onResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null && synchronous) {
                            listener.onChannelData(
                                    serverChannels,
                                    localChannels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null && synchronous) {
                            listener.onChannelData(
                                    serverChannels,
                                    localChannels);
                        }
                    }

                    private void onResult(SpecialAreaDefaultColumnRespondInfo result) {
                    }
                });
    }

    // logs the initially subscribed channels once, on the first server response
    /**
     * The server marks the local (city) channel with isgps 1; the app knows it by localColumn "1".
     */
    private static void markLocalChannels(List<TitleInfo> serverChannelList) {
        // A null list is ignored. Channels with any other isgps value keep their existing
        // localColumn; none is reset to non-local.
        if (serverChannelList != null) {
            for (TitleInfo channel : serverChannelList) {
                if (channel.getIsgps() == 1) {
                    channel.setLocalColumn("1");
                }
            }
        }
    }

    private void sendFirstChannelLog(List<TitleInfo> serverChannelList) {
        // The flag defaults to true, so only the first non-null response is logged. A null list
        // leaves the flag untouched because the check short-circuits before reading it.
        if (serverChannelList != null && EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                "send_first_channel_log", Boolean.valueOf(true))) {
            // The flag is cleared before the log is built and sent, so a failure in sendLog does
            // not lead to a retry on a later response.
            EastnewsPrefs.putBoolean(CommonUtils.getContext(),
                    "send_first_channel_log", Boolean.valueOf(false));
            ArrayList<String> namelist = new ArrayList<>();
            ArrayList<Integer> orderlist = new ArrayList<>();
            ArrayList<String> typelist = new ArrayList<>();
            for (int i = 0; i < serverChannelList.size(); i++) {
                String name = serverChannelList.get(i).getName();
                String type = serverChannelList.get(i).getType();
                // Logs only channels with isup 1, leaving out the "toutiao" and "weikandian"
                // types. For [A isup 1 type "news", B isup 1 type "toutiao", C isup 0] the lists
                // become names [A], orders [1], types [""].
                if (serverChannelList.get(i).getIsup() == 1 && !"toutiao".equals(type)
                        && !"weikandian".equals(type)) {
                    namelist.add(name);
                    // Every entry gets order 1 and an empty type, so the three lists always have
                    // the same length.
                    orderlist.add(1);
                    typelist.add("");
                }
            }
            FirstChannelLogHelper.sendLog(0, namelist, orderlist, typelist);
        }
    }
}
