/*
 * Caches and serves the server's channel control lists, plus a per-account record of force-deleted
 * channels, all through ServerChannelDao keys. fetchServerChannelControl stores the server's
 * col_up, col_down and col_rank lists under "force_add", "force_delete" and "hot" on a background
 * thread, then reports them on the main thread. loadChannelsFromCache and getHotChannels read
 * those same keys back. getForceDeleteHistory and saveForceDeleteHistory share one key: the
 * account id (or "default_accid" when logged out) plus "_force_delete_record".
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.business.channel.data.model.GetServerControlChannelResponse;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelControlCallback;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelSyncManager {

    /**
     * Fills the caller's lists in place rather than returning new ones. A list is replaced only
     * when both the cached value and the caller's list are non-null, so a missing cache leaves the
     * caller's contents untouched.
     */
    public void loadChannelsFromCache(List<ServerAddChannelInfo> forceAddList,
            List<TitleInfo> forceDeleteList, List<TitleInfo> hotList) {
        List<ServerAddChannelInfo> cachedForceAdd =
                ServerChannelDao.getInstance(CommonUtils.getContext())
                        .getServerAddChannelList("force_add");
        List<TitleInfo> cachedForceDelete =
                ServerChannelDao.getInstance(CommonUtils.getContext())
                        .getTitleList("force_delete");
        List<TitleInfo> cachedHot =
                ServerChannelDao.getInstance(CommonUtils.getContext())
                        .getTitleList("hot");

        if (cachedForceAdd != null && forceAddList != null) {
            forceAddList.clear();
            forceAddList.addAll(cachedForceAdd);
        }
        if (cachedForceDelete != null && forceDeleteList != null) {
            forceDeleteList.clear();
            forceDeleteList.addAll(cachedForceDelete);
        }
        if (cachedHot != null && hotList != null) {
            hotList.clear();
            hotList.addAll(cachedHot);
        }
    }

    public void fetchServerChannelControl(
            final ChannelControlCallback controlCallback) {
        // An empty account id is sent when logged out.
        String accid = "";
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .getServerControlChannels(AppConstants.columnDownUrl,
                        ChannelNames.secondaryName,
                        ChannelNames.secondaryId,
                        DeviceInfo.getImei(),
                        DeviceInfo.getQid(),
                        AppConfig.appTypeId,
                        accid,
                        DeviceInfo.getVersion(),
                        DeviceInfo.getOs(),
                        DeviceInfo.getNetworkType(),
                        DeviceInfo.getModel(),
                        DeviceInfo.getLocation(),
                        DeviceInfo.getCity())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1<GetServerControlChannelResponse>() {
                    @Override
                    public void call(GetServerControlChannelResponse response) {
                        saveResponse(response);
                    }

                    // Writes all three stores on a new thread before the main-thread callback
                    // runs. A null response writes nothing.
                    private void saveResponse(GetServerControlChannelResponse response) {
                        if (response != null) {
                            ServerChannelDao.getInstance(CommonUtils.getContext())
                                    .saveChannel("force_add", response.getCol_up());
                            ServerChannelDao.getInstance(CommonUtils.getContext())
                                    .saveChannel("force_delete", response.getCol_down());
                            ServerChannelDao.getInstance(CommonUtils.getContext())
                                    .saveChannel("hot", response.getCol_rank());
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetServerControlChannelResponse>() {
                    @Override
                    public void onNext(GetServerControlChannelResponse response) {
                        notifyCallback(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed: the callback is not called and the cached lists keep
                    // their previous values.
                    @Override
                    public void onError(Throwable e) {
                    }

                    private void notifyCallback(GetServerControlChannelResponse response) {
                        // The callback gets the three lists in the order they were stored: forced
                        // additions, forced deletions, hot.
                        if (controlCallback != null && response != null) {
                            controlCallback.onChannelControl(
                                    response.getCol_up(),
                                    response.getCol_down(),
                                    response.getCol_rank());
                        }
                    }
                });
    }

    /**
     * A null input returns null even when a hot list is cached.
     */
    public List<TitleInfo> getHotChannels(List<TitleInfo> allChannels) {
        if (allChannels == null) {
            return null;
        }
        List<TitleInfo> hotChannels = ServerChannelDao.getInstance(CommonUtils.getContext())
                .getTitleList("hot");
        // The cached server hot list wins. Only when it is missing or empty is a list derived from
        // allChannels.
        if (hotChannels == null || hotChannels.size() == 0) {
            hotChannels = new ArrayList<>();
            for (TitleInfo channel : allChannels) {
                if (channel.getIsup() == 1) {
                    // This is a substring test: a channel is skipped when its name occurs anywhere
                    // inside the app_name string.
                    if (!CommonUtils.getString5(R.string.app_name)
                            .contains(channel.getName())) {
                        hotChannels.add(channel);
                    }
                }
            }
        }
        // A synthetic channel with type "all" is always placed first, whichever source supplied
        // the rest. Example: an empty cache and allChannels [X isup 1, Y isup 0] give [all, X].
        TitleInfo allChannel = new TitleInfo();
        allChannel.setName(CommonUtils.getString5(R.string.channel_name_quanbu));
        allChannel.setType("all");
        hotChannels.add(0, allChannel);
        return hotChannels;
    }

    /**
     * Never returns null; a missing record gives an empty list. It uses the same DeviceInfo login
     * check as saveForceDeleteHistory, so both build the same key.
     */
    public List<TitleInfo> getForceDeleteHistory() {
        List<TitleInfo> channels = new ArrayList<>();
        String accid = "default_accid";
        if (DeviceInfo.isLoggedIn()) {
            accid = DeviceInfo.getAccid();
        }
        String key = accid + "_force_delete_record";
        List<ForceAddChannelLocalHistory> localHistories =
                ServerChannelDao.getInstance(CommonUtils.getContext())
                        .getForceAddChannelList(key);
        if (localHistories != null) {
            for (ForceAddChannelLocalHistory history : localHistories) {
                channels.add(history.getTitleInfo());
            }
        }
        return channels;
    }

    /**
     * Reads, extends and rewrites the record on an io thread; a null or empty argument returns
     * before any work. Results and errors are ignored.
     */
    public void saveForceDeleteHistory(final List<TitleInfo> removedChannels) {
        if (removedChannels == null || removedChannels.size() == 0) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> callback) {
                runTask(callback);
            }

            private void runTask(Subscriber<? super Void> callback) {
                String accid = "default_accid";
                if (DeviceInfo.isLoggedIn()) {
                    accid = DeviceInfo.getAccid();
                }
                String key = accid + "_force_delete_record";
                List<ForceAddChannelLocalHistory> localHistories =
                        ServerChannelDao.getInstance(CommonUtils.getContext())
                                .getForceAddChannelList(key);
                if (localHistories == null) {
                    localHistories = new ArrayList<>();
                }
                for (TitleInfo titleInfo : removedChannels) {
                    // a channel is recorded only once per type
                    boolean isAdd = true;
                    for (ForceAddChannelLocalHistory history : localHistories) {
                        String type = history.getTitleInfo().getType();
                        // A stored entry with an empty type never matches, and a removed channel
                        // with a null type never matches, so such channels are appended on every
                        // call. New entries go into the list being searched, so duplicates within
                        // one call are caught too: history [news] plus removed [news, sports,
                        // sports] gives [news, sports].
                        if (!TextUtils.isEmpty(type) && type.equals(titleInfo.getType())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        ForceAddChannelLocalHistory history = new ForceAddChannelLocalHistory();
                        history.setTitleInfo(titleInfo);
                        localHistories.add(history);
                    }
                }
                // Writes the whole list back under the same key, replacing the previous record.
                ServerChannelDao.getInstance(CommonUtils.getContext())
                        .saveChannel(key, localHistories);
                callback.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    private void handleResult(Void result) {
                    }
                });
    }
}
