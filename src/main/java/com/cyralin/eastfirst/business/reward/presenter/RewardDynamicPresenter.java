/*
 * Loads pages of reward activity for a user and subscribes to East Mark accounts, reporting
 * results to a RewardDynamicView, and opens the detail screen for a tapped entry. Page loads go
 * through RewardRecordLoader with a DynamicRewardSubscriber that remembers the request's user,
 * page and type, so it can resend the same request after a cloud key refresh. Subscriptions go
 * through a lazily created EastMarkDetailDataProvider with an EastMarkSubscriber that carries the
 * list position back to the view. Loads and subscriptions use the application context taken in the
 * constructor, while showDynamicReward starts screens with the context passed to it.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.ResponseData;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.model.RewardRecordLoader;
import com.cyralin.eastfirst.business.reward.view.RewardDynamicView;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏动态
 */

public class RewardDynamicPresenter implements RewardDynamicContract {
    private RewardDynamicView view;
    private Context context;
    /**
     * Shared by every page request and by the resend after a key refresh.
     */
    private RewardRecordLoader recordLoader;
    /**
     * Null until the first subscribe call that has both ids, then reused.
     */
    private EastMarkDetailDataProvider detailProvider;

    public RewardDynamicPresenter(RewardDynamicView view) {
        this.view = view;
        recordLoader = new RewardRecordLoader();
        context = App.getInstance().getContext();
    }

    @Override
    public void requestReward(String userId, int pageSize, int PageNum, int type) {
        DynamicRewardSubscriber subscriber =
                new DynamicRewardSubscriber(userId, type, pageSize, PageNum);
        recordLoader.loadRewardDynamic(context, userId, pageSize, PageNum, subscriber);
    }

    @Override
    public void subscribeEastMark(String userId, String dfh_uid, int position) {
        // When either id is null nothing is sent and the view gets no callback at all.
        if (userId != null && dfh_uid != null) {
            if (detailProvider == null) {
                detailProvider = new EastMarkDetailDataProvider();
            }
            // The newsId slot holds dfh_uid, which the view receives back together with the
            // position on success.
            EastMarkSubscriber subscriber = new EastMarkSubscriber(position, dfh_uid);
            detailProvider.eastMarkSubscribe(context, userId, dfh_uid, subscriber);
        }
    }

    /**
     * Reports a subscription to the view; completion and errors are ignored, so a failed subscribe
     * leaves the view unchanged.
     */
    class EastMarkSubscriber extends BackgroundTask<EastMarkSub> {
        private String newsId;
        private int position;
        EastMarkSub subscription;

        @Override
        public boolean doInBackground(EastMarkSub mark) {
            return isValidSub(mark);
        }

        @Override
        public void onNext(EastMarkSub mark) {
            onSubscribeResult(mark);
        }

        public EastMarkSubscriber(int position, String newsId) {
            this.position = position;
            this.newsId = newsId;
        }

        public void onSubscribeResult(EastMarkSub mark) {
            // Any non-null result counts as success; the fields of the response are not read.
            if (mark != null) {
                view.onSubscribeSuccess(position, newsId);
            }
        }

        public boolean isValidSub(EastMarkSub mark) {
            return true;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * Handles one page response: when the server reports keystatus 0 it refreshes the cloud key
     * once and resends the same request with this same subscriber, otherwise it delivers the data
     * according to type.
     */
    class DynamicRewardSubscriber extends BackgroundTask<ResponseData<List<RewardDynamicInfo>>> {
        private String userId;
        private int type;
        private int pageNum;
        private int pageSize;
        private ResponseData<List<RewardDynamicInfo>> response;
        /**
         * Caps the key refresh at one per request, since the resend reuses this object.
         */
        private int retryCount = 0;

        public DynamicRewardSubscriber(String userId, int type, int pageSize, int pageNum) {
            this.userId = userId;
            this.type = type;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        @Override
        public boolean doInBackground(ResponseData<List<RewardDynamicInfo>> data) {
            return isValidResponse(data);
        }

        @Override
        public void onNext(ResponseData<List<RewardDynamicInfo>> data) {
            handleResponse(data);
        }

        public void handleResponse(ResponseData<List<RewardDynamicInfo>> data) {
            response = data;
            if (response != null) {
                // Example: the first reply has keystatus 0 while retryCount is 0, so the key is
                // refreshed and retryCount becomes 1; if the resent reply again has keystatus 0,
                // it skips this branch and goes to the status check below.
                if (response.getKeystatus() == 0 && retryCount < 1) {
                    CloudKeyInteractor interactor = CloudKeyInteractor.getInstance();
                    Subscriber<String> callback = new Subscriber<String>() {
                        @Override
                        public void onNext(String resultKey) {
                            handleResult(resultKey);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed key refresh ends this load with an error for the same type.
                            view.onLoadError(type);
                        }

                        public void handleResult(String resultKey) {
                            // An empty key or a key error ends the flow here, and the view is
                            // told of the failure.
                            if (!TextUtils.isEmpty(resultKey)) {
                                // Passing this subscriber keeps retryCount at 1, which blocks a
                                // second refresh.
                                recordLoader.loadRewardDynamic(context, userId, pageSize,
                                        pageNum, DynamicRewardSubscriber.this);
                            } else {
                                view.onLoadError(type);
                            }
                        }
                    };
                    interactor.refreshKey(callback);
                    retryCount++;
                } else {
                    // Only status 1 with non-null data reaches the view; any other status or null
                    // data produces no callback, not even an error.
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            // Types 0 and 1 both replace the view's data, type 2 appends a further
                            // page, and any other type shows nothing.
                            switch (type) {
                                case 0: {
                                    view.onDataLoaded(response.getData());
                                }
                                break;
                                case 1: {
                                    view.onDataLoaded(response.getData());
                                }
                                break;
                                case 2: {
                                    view.onMoreDataLoaded(response.getData());
                                }
                            }
                        }
                    }
                }
            }
        }

        public boolean isValidResponse(ResponseData<List<RewardDynamicInfo>> data) {
            return true;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Network or parsing failures are reported with the request's type, like a failed key
            // refresh.
            view.onLoadError(type);
        }
    }

    @Override
    public void showDynamicReward(Context context, RewardDynamicInfo info) {
        if (ClickGuard.isAllowed() && info != null) {
            // Only the string "1" marks a video; null or any other value does not.
            boolean isVideo = "1".equals(info.getVideonews());
            int tuJi = 0;
            // A non-numeric istuji is logged and leaves tuJi at 0, so the entry opens as a normal
            // article unless it is a video.
            try {
                if (info.getIstuji() != null) {
                    tuJi = Integer.valueOf(info.getIstuji());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null image size or video length stays 0.
            int miniimg_size = 0;
            if (info.getMiniimg_size() != null) {
                miniimg_size = Integer.valueOf(info.getMiniimg_size());
            }
            long video_alltime = 0;
            if (info.getVideoalltime() != null) {
                video_alltime = Long.valueOf(info.getVideoalltime());
            }
            String date = CommonUtils.formatTime(info.getTs());
            // Builds the article model from the entry's date, images, source, title, type, url,
            // video flag as 1 or 0, length and video link; the other positional arguments are
            // fixed zeros, nulls or empty strings.
            TopNewsInfo topNewsInfo = new TopNewsInfo(
                    date, 0, null, info.getMiniimg(),
                    miniimg_size, "", info.getSource(), "", info.getTitle(),
                    info.getType(), info.getUrl(), 0, 0, 0, isVideo ? 1 : 0,
                    "", "", 2, video_alltime, info.getVideo_link(), 0);
            topNewsInfo.setIstuji(tuJi);
            topNewsInfo.setPicnums(info.getPicnums());
            topNewsInfo.setPgnum(0);
            // Marks the article as an East Mark item and attaches the author id, name and avatar
            // from the entry.
            topNewsInfo.setEast(1);
            topNewsInfo.setmUserId(info.getDfhid());
            topNewsInfo.setmUserName(info.getDfhname());
            topNewsInfo.setmUserAvaUrl(info.getDfhimg());
            // The news type is passed as the position info on every branch below.
            String posInfo = topNewsInfo.getType();
            // The video check comes first, so an entry flagged as both video and gallery opens the
            // video screen.
            if (isVideo) {//视频
                topNewsInfo.setVideo_link(info.getVideo_link());
                topNewsInfo.setVideonews(info.getVideonews() + "");
                topNewsInfo.setIsvideo(1);
                topNewsInfo.setVideoalltime(video_alltime);
                topNewsInfo.setComment_count(0);
                // Only the first small image is copied into lbimg; with no images lbimg is left
                // unset.
                if (info.getMiniimg() != null && info.getMiniimg().size() > 0) {
                    List<Image> lbimg = new ArrayList<Image>();
                    Image temp = new Image();
                    temp.setSrc(info.getMiniimg().get(0).getSrc());
                    lbimg.add(temp);
                    topNewsInfo.setLbimg(lbimg);
                }
                topNewsInfo.setPreload(1);
                topNewsInfo.setDfh_headpic(info.getDfhimg());
                topNewsInfo.setDfh_nickname(info.getDfhname());
                topNewsInfo.setDfh_uid(info.getDfhid());
                NewsNavigator.openVideoDetail(context, topNewsInfo, true, "", posInfo, "dongfanghao", false);
            } else if (tuJi == 1) {//图集
                NewsNavigator.openImageNews(context, topNewsInfo, "", posInfo, "dongfanghao");
            } else {
                NewsNavigator.openEastMarkDefaultFlag(context, topNewsInfo, "", posInfo, "dongfanghao");
            }
        }
    }
}
