/*
 * Loads two levels of an account directory for a view: a list of first-level categories, then
 * pages of second-level entries for each category id. Both requests go through Retrofit and
 * RxJava. The call is subscribed on a pool scheduler, and a map step runs the callback's
 * doInBackground on that thread to parse the response. The callback then gets onCompleted or
 * onError on the Android main thread. When a response reports a key status other than 1, the
 * callback refreshes the cloud key and calls the load method again, and its own onCompleted shows
 * nothing. Second-level paging keeps one cursor per category id in endIdMap.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao.presenter;

import android.app.Activity;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.dongfanghao.mvp.DongFangHaoTitleContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class DongFangHaoTitlePresenter implements DongFangHaoTitleContract.Presenter {
    /**
     * Cursor per category id. An id is entered with an empty cursor on its first loadSecondLevel
     * call, and responses update only ids already present. Access is synchronized because
     * doInBackground writes the map on the pool thread while loadSecondLevel reads it on the
     * calling thread.
     */
    private HashMap<String, String> endIdMap = new HashMap();
    private DongFangHaoTitleContract.View view;
    /**
     * A second-level page shorter than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 20;
    public static final int FIRST_LEVEL_FLAG = 1;

    public DongFangHaoTitlePresenter(Activity context, DongFangHaoTitleContract.View titleView) {
        this.view = titleView;
    }

    @Override
    public void loadFirstLevel() {
        requestFirstLevel(new BackgroundTask<GetAllDFHTitleResponse>() {
            // These flags belong to this one request; a retry goes through a new callback whose
            // flags start false.
            private boolean responded;
            private boolean retrying;
            private boolean keyStatusOk;
            private boolean keyRejected;

            private List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList;

            @Override
            public boolean doInBackground(GetAllDFHTitleResponse result) {
                responded = true;
                if (result != null) {
                    // A null response sets neither flag nor list, so onCompleted shows the empty
                    // state.
                    keyStatusOk = (result.getKeystatus() == 1);
                    if (!keyStatusOk) {
                        keyRejected = true;
                        // key rejected: refresh it, then retry the request
                        final BackgroundTask self = this;
                        // On a successful refresh the whole load runs again with a new callback;
                        // if the refresh fails, this callback's onError shows the error view.
                        CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                retrying = false;
                                DongFangHaoTitlePresenter.this.loadFirstLevel();
                            }

                            @Override
                            public void onError(Throwable e) {
                                retrying = true;
                                self.onError(e);
                            }
                        });
                    } else {
                        List<DongFangHaoSubscribeFirstLevelInfo> list = result.getData();
                        if (list != null) {
                            firstLevelList = list;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                // keyRejected stops the rejected response from showing the empty state, leaving
                // the display to the retry.
                if (view != null && !keyRejected) {
                    if (firstLevelList != null && firstLevelList.size() > 0) {
                        // A non-empty list is stored in the subscribe manager as well as shown.
                        DongFangHaoSubscribeManager.getInstance().setFirstLevelList(firstLevelList);
                        view.showFirstLevel(firstLevelList);
                    } else {
                        view.showFirstLevelEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    if (responded) {
                    }
                    // Shown for any failure, whether the request itself failed or a key refresh
                    // failed.
                    view.showFirstLevelError();
                }

            }
        });
    }

    /**
     * Builds the request from device, channel and app values read at call time. The key is fetched
     * from CloudKeyInteractor on every call, so a retry after refreshKey sends the key the
     * interactor holds at that moment. Two AppConfig classes are used: the imported one for
     * channel type and topic id, and the fully qualified one for app type id and version.
     */
    public void requestFirstLevel(BackgroundTask<GetAllDFHTitleResponse> callback) {
        String url = AppConstants.dfhAllTypeGzipUrl;
        String cuid = DeviceUtils.getCuid(App.getInstance().getContext());
        String infoChannelType = AppConfig.infoChannelType;
        String channelName = ChannelNames.channelName;
        String channelId = ChannelNames.channelId;
        String infoTopicId = AppConfig.infoTopicId;
        String appId = com.cyralin.eastfirst.config.AppConfig.appTypeId;
        String netType = DeviceUtils.getNetworkType(CommonUtils.getContext());
        String os = "Android" + DeviceUtils.getOsVersion();
        String appVer = com.cyralin.eastfirst.config.AppConfig.appVer;
        String devUniqueId = DeviceUtils.getDeviceType(CommonUtils.getContext());

        RetrofitFactory.createService(ApiService.class)
                .postAllDfhTitles(url, CloudKeyInteractor.getInstance().getKey(), cuid, infoChannelType,
                        channelName, channelId, infoTopicId, appId, netType, os, appVer, devUniqueId)
                .subscribeOn(ThreadPools.getPoolScheduler()).map(new Func1<GetAllDFHTitleResponse, GetAllDFHTitleResponse>() {
            @Override
            public GetAllDFHTitleResponse call(GetAllDFHTitleResponse result) {
                // Runs on the pool scheduler before observeOn passes the emission to the main
                // thread, so fields set by doInBackground are already in place when onCompleted
                // reads them.
                boolean ok = callback.doInBackground(result);
                callback.setResult(ok);
                return result;
            }
        }).
                unsubscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void loadSecondLevel(String id) {
        // On the first call for an id, the id is registered with an empty cursor and the first
        // page is requested; later calls send the cursor stored by the last accepted response.
        String endId = "";
        if (endIdMap != null) {
            synchronized (endIdMap) {
                if (endIdMap.containsKey(id)) {
                    endId = endIdMap.get(id);
                } else {
                    endId = "";
                    endIdMap.put(id, "");
                }
            }
        }

        final String titleId = id;
        // Captured so that onCompleted passes on the cursor this page was requested with, not the
        // one stored afterwards.
        final String endIdValue = endId;

        requestSecondLevel(id, endId, new BackgroundTask<GetDFHTitleDetailResponse>() {

            private boolean responded;
            private boolean retrying;
            private boolean keyStatusOk;
            private boolean keyRejected;

            private List<DongFangHaoSubscribeSecondLevelInfo> secondLevelList;

            @Override
            public boolean doInBackground(GetDFHTitleDetailResponse result) {
                responded = true;
                if (result != null) {
                    keyStatusOk = (result.getKeystatus() == 1);
                    if (!keyStatusOk) {
                        keyRejected = true;
                        // key rejected: refresh it, then retry the request
                        final BackgroundTask self = this;
                        CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                retrying = false;
                                // The retry passes only the id. The cursor is read from endIdMap
                                // again and still holds the cursor the rejected request was sent with.
                                DongFangHaoTitlePresenter.this.loadSecondLevel(titleId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                retrying = true;
                                self.onError(e);
                            }
                        });
                    } else {
                        // This runs only when the key was accepted, so a rejected response leaves
                        // the cursor and the list as they were.
                        if (endIdMap != null) {
                            synchronized (endIdMap) {
                                // Replaces the cursor with the response's endid so the next call
                                // continues from it.
                                if (endIdMap.containsKey(titleId)) {
                                    String endId = result.getEndid();
                                    endIdMap.put(titleId, endId);
                                }
                            }
                        }

                        List<DongFangHaoSubscribeSecondLevelInfo> list = result.getSub_list();
                        if (list != null) {
                            secondLevelList = list;
                        }
                    }
                }

                return false;
            }

            @Override
            public void onCompleted() {
                // Exceptions thrown by the view or the manager are caught and printed here.
                try {
                    if (view != null && !keyRejected) {
                        if (secondLevelList != null && secondLevelList.size() > 0) {
                            // Example: a page of 12 entries marks the category as finished and
                            // still shows the 12, while a page of 20 leaves paging open.
                            if (secondLevelList.size() < PAGE_SIZE) {
                                DongFangHaoSubscribeManager.getInstance().setNoMoreData(titleId);
                                view.showNoMoreSecondLevel(titleId);
                            }
                            // The manager receives the page together with the cursor it started
                            // from.
                            DongFangHaoSubscribeManager.getInstance().addSubList(titleId, endIdValue, secondLevelList);
                            view.showSecondLevel(secondLevelList, titleId);
                        } else {
                            // An empty or null page only marks the category as finished.
                            DongFangHaoSubscribeManager.getInstance().setNoMoreData(titleId);
                            view.showNoMoreSecondLevel(titleId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (responded) {
                }
                if (view != null) {
                    // Every failure, including a failed key refresh, reports an error for this
                    // category id.
                    view.showSecondLevelError(titleId);
                }
            }
        });
    }

    /**
     * Builds the same request shape as requestFirstLevel, plus the category id, its cursor and an
     * account id. The account id is sent only for a logged-in user and is null otherwise.
     */
    public void requestSecondLevel(String fId, String endId, BackgroundTask<GetDFHTitleDetailResponse> callback) {
        String url = AppConstants.dfhGetAllGzipUrl;
        String cuid = DeviceUtils.getCuid(App.getInstance().getContext());
        String infoChannelType = AppConfig.infoChannelType;
        String channelName = ChannelNames.channelName;
        String channelId = ChannelNames.channelId;
        String infoTopicId = AppConfig.infoTopicId;
        String appId = com.cyralin.eastfirst.config.AppConfig.appTypeId;
        String netType = DeviceUtils.getNetworkType(CommonUtils.getContext());
        String os = "Android" + DeviceUtils.getOsVersion();
        String appVer = com.cyralin.eastfirst.config.AppConfig.appVer;
        String devUniqueId = DeviceUtils.getDeviceType(CommonUtils.getContext());

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        LoginInfo userInfo = loginHelper.getLoginInfo(CommonUtils.getContext());
        String accid = null;
        if (loginHelper.isLogin()) {
            accid = userInfo.getAccid();
        }

        RetrofitFactory.createService(ApiService.class)
                .postDfhTitleDetail(url, accid, CloudKeyInteractor.getInstance().getKey(), fId, endId, cuid, infoChannelType,
                        channelName, channelId, infoTopicId, appId, netType, os, appVer, devUniqueId)
                .subscribeOn(ThreadPools.getPoolScheduler()).map(new Func1<GetDFHTitleDetailResponse, GetDFHTitleDetailResponse>() {
            @Override
            public GetDFHTitleDetailResponse call(GetDFHTitleDetailResponse result) {
                // Parsing step on the pool thread, the same as in requestFirstLevel.
                boolean ok = callback.doInBackground(result);
                callback.setResult(ok);
                return result;
            }
        }).
                unsubscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void refreshSecondLevel(String id) {

    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void changeChannel(String channelID) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
