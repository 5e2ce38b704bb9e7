/*
 * Declares the contract between a video detail screen and its presenter. View2 receives related
 * news, the video URL with its high- and low-quality variants, the news details and the share
 * data. Presenter takes lifecycle calls from the screen along with comment loading and sending,
 * sharing and related-news updates.
 */
package com.cyralin.eastfirst.business.video.presentation.contract;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface VideoContract {
    interface View2 extends BasePresenter {
        void showRelatedNews(List<NewsEntity> relateVideos);

        /**
         * Takes three URLs: the default stream and its high- and low-quality variants.
         */
        void showVideoUrl(String videoUrl, String videoUrlQualityHigh, String videoUrlQualityLow);

        void showNewsInfo(TopNewsInfo detailInfo);

        void showShareInfo(String url, String title);
    }

    interface Presenter extends BaseView<View2> {
        void setNewsInfo(TopNewsInfo newsInfo, boolean isFromHot);

        void loadVideo();

        void loadComments(String url, String key);

        void refreshComments();

        void showCommentDialog();

        void hideCommentDialog();

        /**
         * Lifecycle hooks named after the screen's own onDestroy, onResume, onPause and onStart.
         */
        void onDestroy();

        void onResume();

        void onPause();

        void onStart();

        Activity getActivity();

        void onShareClicked();

        void onCommentCountChanged();

        void onLoadComplete();

        void onRefreshComplete();

        void setupCommentView(Context context);

        void setRelatedNews(List<NewsEntity> relatedNews);

        boolean checkBeforeSendComment();

        /**
         * The caller passes encodedUrl, newsId and endKey already derived, along with the raw url
         * and the comment text.
         */
        void sendComment(String title, String summary, String url, String encodedUrl, String newsId, String endKey, String commentContent);
    }
}
