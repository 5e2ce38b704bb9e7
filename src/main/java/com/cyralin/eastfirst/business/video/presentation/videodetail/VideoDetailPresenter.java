/*
 * Drives the video detail page through a VideoContract.View2 and a CommentContract.View2.
 * setNewsInfo must come first, because every loader reads newsInfo, and setupCommentView must come
 * before loadComments or refreshComments, because it creates commentView and commentPresenter.
 * loadVideo starts two separate requests, for the ads and for the related videos, and both answers
 * call showAd; relatedLoaded lets an ad in only once the related videos have arrived. relatedNews
 * is the one list the view is handed every time it changes.
 */
package com.cyralin.eastfirst.business.video.presentation.videodetail;

import android.app.Activity;
import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.manager.CommentManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.contract.impl.VideoAdLoader;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.data.loader.RelevantVideoLoader;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.business.video.presentation.contract.CommentContract;
import com.cyralin.eastfirst.business.video.presentation.contract.CommentPresenter;
import com.cyralin.eastfirst.business.video.presentation.contract.VideoContract;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The video detail's presenter: the video and its news, the related videos (with the video page's
 * ad among them), and the comments: the first page, and the ones the user posts.
 */
public class VideoDetailPresenter implements VideoContract.Presenter {
    private final Activity activity;
    private final VideoContract.View2 view;
    private TopNewsInfo newsInfo;
    private boolean fromHot;
    private CommentContract.View2 commentView;
    private CommentPresenter commentPresenter;
    private final VideoAdLoader adLoader;
    /**
     * Owned by this presenter: setRelatedNews copies into it, showAd inserts into it, and the view
     * always receives this same list.
     */
    private final List<NewsEntity> relatedNews = new ArrayList<>();
    private boolean relatedLoaded;

    public VideoDetailPresenter(Activity activity, VideoContract.View2 view) {
        this.activity = activity;
        this.view = view;
        // The subclass hook sends each finished ad load to showAd, which is one of the two paths
        // that place the ad.
        adLoader = new VideoAdLoader(activity) {
            @Override
            protected void onAdsLoaded() {
                showAd();
            }
        };
    }

    @Override
    public void setNewsInfo(TopNewsInfo newsInfo, boolean isFromHot) {
        this.newsInfo = newsInfo;
        this.fromHot = isFromHot;
        view.showNewsInfo(newsInfo);
        view.showShareInfo(newsInfo.getUrl(), newsInfo.getTopic());
    }

    @Override
    public void loadVideo() {
        String link = newsInfo.getVideo_link();
        // The single link is given as the normal, the high-quality and the low-quality URL alike.
        view.showVideoUrl(link, link, link);
        // The ads and the related videos are requested back to back, and their answers can arrive
        // in either order.
        adLoader.loadAds("1", newsInfo.getType());
        new RelevantVideoLoader().loadRelevantVideos(newsInfo.getType(), newsInfo.getUrl(),
                new BackgroundTask<RelevantVideoInfos>() {
                    @Override
                    public boolean doInBackground(RelevantVideoInfos infos) {
                        return true;
                    }

                    @Override
                    public void onNext(RelevantVideoInfos infos) {
                        // A null answer or a null data list gives an empty list, so the view is
                        // still refreshed and relatedLoaded is still set.
                        List<NewsEntity> list = new ArrayList<>();
                        if (infos != null && infos.getData() != null) {
                            list.addAll(infos.getData());
                        }
                        setRelatedNews(list);
                        // Set before showAd is called, so an ad that has already loaded can now be
                        // placed.
                        relatedLoaded = true;
                        showAd();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // On error relatedLoaded stays false, so no ad is placed among the related
                    // videos.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * The ad goes among the related videos when the later of the two answers comes.
     */
    private void showAd() {
        // No ad is asked for until the related videos are in; when nextAd returns null, nothing
        // changes.
        NewsEntity ad = relatedLoaded ? adLoader.nextAd("1", newsInfo.getType(), newsInfo.getType()) : null;
        if (ad != null) {
            // The ad goes in as the second row, or as the first when the list is empty: a size of
            // 5 gives index 1, and a size of 0 gives index 0.
            relatedNews.add(Math.min(1, relatedNews.size()), ad);
            view.showRelatedNews(relatedNews);
        }
    }

    /**
     * An ad among the related videos opens as VideoAdLoader routes it.
     */
    public void onAdClicked(NewsEntity ad) {
        adLoader.onAdClicked(ad, null);
    }

    @Override
    public void loadComments(String url, final String key) {
        // The comments are fetched by key through a CommentManager built for this news.
        new CommentManager(activity, newsInfo, "0", null, null).load(key, "0", new DataCallback() {
            @Override
            public boolean onDataReceived(Object data) {
                // A null result shows nothing and leaves the current comments in place.
                if (data != null) {
                    commentView.showReview((ReviewInfo) data);
                }
                return true;
            }
        });
    }

    @Override
    public void refreshComments() {
        // The end key and the shown rows are both cleared before the reload, so the reload neither
        // keeps the old rows nor reuses the old end key.
        commentPresenter.resetEndKey();
        commentView.clearComments();
        loadComments(newsInfo.getUrl(), key());
    }

    private String key() {
        String url = newsInfo.getUrl();
        // Takes the last path segment and cuts it at its first dot, so ".../video/abc123.html"
        // gives "abc123"; with no slash the whole URL is used, because lastIndexOf returns -1 and
        // -1 + 1 is 0.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    }

    @Override
    public void showCommentDialog() {
    }

    @Override
    public void hideCommentDialog() {
    }

    @Override
    public void onDestroy() {
        // Releases the shared player held by VideoPlayManager, which other detail pages use too.
        VideoPlayManager.getInstance(activity).releasePlayer();
    }

    /**
     * The page shown again gives its video to the player again.
     */
    @Override
    public void onResume() {
        // Sends the link again, so the view can take the shared player back and start it once
        // more.
        String link = newsInfo.getVideo_link();
        view.showVideoUrl(link, link, link);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onShareClicked() {
    }

    @Override
    public void onCommentCountChanged() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void setupCommentView(Context context) {
        // The context must implement CommentContract.View2, or this cast throws
        // ClassCastException.
        commentView = (CommentContract.View2) context;
        commentPresenter = new CommentPresenter(commentView);
        // The first comments load at once, so newsInfo must already be set.
        loadComments(newsInfo.getUrl(), key());
    }

    @Override
    public void setRelatedNews(List<NewsEntity> relatedNews) {
        // Copies the caller's list instead of keeping it, so later changes to the caller's list
        // don't reach the view.
        this.relatedNews.clear();
        this.relatedNews.addAll(relatedNews);
        view.showRelatedNews(this.relatedNews);
    }

    /**
     * Comments can be posted while the comment switch of the config is on.
     */
    @Override
    public boolean checkBeforeSendComment() {
        // A missing setting counts as on.
        return EastnewsPrefs.getBoolean(activity, AppConstants.IS_COMMENTS_OPEN, true);
    }

    @Override
    public void sendComment(String title, String summary, String url, String encodedUrl, String newsId,
                            String endKey, String commentContent) {
        // The comment is posted with the given title, summary and url, and with the content
        // wrapped in a CommentInfo.
        commentPresenter.submit(activity, newsInfo, title, summary, url, new CommentInfo(commentContent));
    }
}
