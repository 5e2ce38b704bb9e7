package com.cyralin.eastfirst.business.commentary.manager;

import android.content.Context;

import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论：发表一条评论（发往新闻 newsId，回复是评论页：startkey "0" 时整页，之后是新的评论），取一篇新闻的评论页；
 * 回复在主线程交给 callback。
 */
public class CommentManager {
    private Context context;
    private TopNewsInfo newsInfo;
    private String ishot;
    private String from;
    private String idx;

    public CommentManager(Context context, TopNewsInfo newsInfo, String ishot, String from, String idx) {
        this.context = context;
        this.newsInfo = newsInfo;
        this.ishot = ishot;
        this.from = from;
        this.idx = idx;
    }

    public void submit(CommentInfo comment, String newsId, String endKey, final DataCallback callback) {
        LoginHelper login = LoginHelper.getInstance(context);
        String accid = login.isLogin() ? login.getAccid() : "null";
        String name = login.isLogin() ? login.getAccount() : "null";
        String type = newsInfo == null ? "null" : NumberUtils.format(newsInfo.getType());
        String url = newsInfo == null ? "null" : NumberUtils.format(newsInfo.getUrl());
        Call<ReviewInfo> call = RetrofitFactory.createService(ApiService.class).postComment(AppConstants.URL_COMMENT_TO,
                DeviceInfo.getQid(), DeviceInfo.getImei(), accid, ChannelNames.secondaryName,
                ChannelNames.secondaryId, type, NumberUtils.format(from), newsId, "Android", "null",
                DeviceInfo.getResolution(), DeviceInfo.getImei(), NumberUtils.format(idx), ishot, url, DeviceInfo.getOsVersion(),
                DeviceInfo.getQid(), accid, DeviceInfo.getTypeId(), DeviceInfo.getAppVersion(), "null", "0",
                DeviceInfo.getDeviceId(), comment.getContent(), "0", "0", "20", endKey, accid, name, "null");
        enqueue(call, callback);
    }

    /**
     * The comment page of the news newsId that starts after endKey ("0": the first page).
     */
    public void load(String newsId, String endKey, DataCallback callback) {
        enqueue(RetrofitFactory.createService(ApiService.class).loadReviewInfo(AppConstants.URL_COMMENT,
                newsId + "\t" + endKey + "\t" + DeviceInfo.getImei()), callback);
    }

    private void enqueue(Call<ReviewInfo> call, final DataCallback callback) {
        call.enqueue(new Callback<ReviewInfo>() {
            @Override
            public void onResponse(Call<ReviewInfo> call, final Response<ReviewInfo> response) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(response.body());
                    }
                });
            }

            @Override
            public void onFailure(Call<ReviewInfo> call, Throwable t) {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(null);
                    }
                });
            }
        });
    }
}
