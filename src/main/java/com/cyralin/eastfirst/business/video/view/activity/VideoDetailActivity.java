/*
 * Builds the video detail screen from the TopNewsInfo in the starting intent and lets a
 * VideoDetailPresenter fill it through the inner DetailView, while the activity itself serves as
 * the comment view. One player view from VideoPlayManager is shared by every detail page.
 * showVideoUrl moves it into this page's container, onResume takes it back when another page has
 * it, and onDestroy releases it only if it is still here. Related rows open another detail page
 * or, for an ad, the presenter's ad click, and comments are drawn with the same row layout.
 */
package com.cyralin.eastfirst.business.video.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.ad.AdUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.contract.impl.VideoEventReporter;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.listener.VideoPlayCallback;
import com.cyralin.eastfirst.business.video.presentation.contract.CommentContract;
import com.cyralin.eastfirst.business.video.presentation.contract.VideoContract;
import com.cyralin.eastfirst.business.video.presentation.videodetail.VideoDetailPresenter;
import com.cyralin.eastfirst.business.video.view.widget.VideoView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * The video detail page: plays the video of the news that NewsNavigator hands over (through
 * VideoPlayManager's shared player and its policy by network type), under its title, with the
 * related videos and the comments, and an input to post one.
 */
public class VideoDetailActivity extends BaseActivity implements CommentContract.View2 {
    protected TopNewsInfo topNewsInfo;
    private VideoDetailPresenter presenter;
    private ViewGroup playerContainer;
    private LinearLayout relatedView;
    private LinearLayout commentsView;
    private EditText commentInput;
    /**
     * The position string from the intent, passed on with every play report.
     */
    private String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // All views are looked up before the presenter starts, because setNewsInfo and loadVideo
        // call back into DetailView right away.
        playerContainer = (ViewGroup) findViewById(R.id.video_detail_player);
        relatedView = (LinearLayout) findViewById(R.id.video_detail_related);
        commentsView = (LinearLayout) findViewById(R.id.video_detail_comments);
        commentInput = (EditText) findViewById(R.id.video_detail_comment_input);
        topNewsInfo = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        index = getIntent().getStringExtra(NewsNavigator.INDEX_KEY);
        // Without news the page stays empty and presenter stays null, which onResume and onDestroy
        // both check for.
        if (topNewsInfo == null) {
            return;
        }
        presenter = new VideoDetailPresenter(this, new DetailView());
        // The order matters: the news first, then the video, then the comments, because each later
        // step reads the news set here.
        presenter.setNewsInfo(topNewsInfo, false);
        presenter.loadVideo();
        presenter.setupCommentView(this);
        findViewById(R.id.video_detail_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty and is not sent, and the comment
                // switch must also be on.
                String content = commentInput.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && presenter.checkBeforeSendComment()) {
                    presenter.sendComment(topNewsInfo.getTopic(), "", topNewsInfo.getUrl(),
                            NumberUtils.encodeUrl(topNewsInfo.getUrl()), null, null, content);
                    // The input is cleared only after a comment was actually sent.
                    commentInput.setText("");
                }
            }
        });
        // When the intent asks for the comment dialog, the input gets focus instead of a dialog
        // opening.
        if (getIntent().getBooleanExtra(NewsNavigator.SHOW_COMMENT_DIALOG_KEY, false)) {
            commentInput.requestFocus();
        }
    }

    private View row(LinearLayout parent, String title, String source) {
        // Inflated with false for attaching, so each caller adds the row where it needs it; the
        // same layout serves both comments and related videos.
        View row = LayoutInflater.from(this).inflate(R.layout.item_news_stream, parent, false);
        ((TextView) row.findViewById(R.id.tv_news_stream_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_news_stream_source)).setText(source);
        return row;
    }

    @Override
    public Context getConText() {
        return this;
    }

    @Override
    public void clearComments() {
        commentsView.removeAllViews();
    }

    @Override
    public void showReview(ReviewInfo reviewInfo) {
        // A full review replaces what is shown, while showReply on its own adds on top.
        clearComments();
        showReply(reviewInfo);
    }

    @Override
    public void showReply(ReviewInfo review) {
        // Null data adds nothing.
        if (review.getData() == null) {
            return;
        }
        // Walking backwards and inserting each comment at index 0 keeps the data order and puts
        // the new rows above any existing ones. For a, b, c: c goes in, then b before it, then a,
        // which gives a, b, c on top.
        for (int i = review.getData().size() - 1; i >= 0; i--) {
            CommentInfo comment = review.getData().get(i);
            commentsView.addView(row(commentsView, comment.getContent(), comment.getUsername()), 0);
        }
    }

    /**
     * What the presenter shows on this page: the news, the video and the related videos.
     */
    private class DetailView implements VideoContract.View2 {
        @Override
        public void showNewsInfo(TopNewsInfo detailInfo) {
            ((TextView) findViewById(R.id.video_detail_title)).setText(detailInfo.getTopic());
        }

        @Override
        public void showShareInfo(String url, String title) {
        }

        @Override
        public void showVideoUrl(String videoUrl, String videoUrlQualityHigh, String videoUrlQualityLow) {
            // The player and the play reports take a NewsEntity, so one is built from the page's
            // news, with the given link as its video link.
            final NewsEntity entity = new NewsEntity();
            entity.setUrl(topNewsInfo.getUrl());
            entity.setType(topNewsInfo.getType());
            entity.setTopic(topNewsInfo.getTopic());
            entity.setVideo_link(videoUrl);
            entity.setVideoalltime(String.valueOf(topNewsInfo.getVideoalltime()));
            entity.setIsvideo("1");
            final VideoPlayManager playManager = VideoPlayManager.getInstance(VideoDetailActivity.this);
            VideoView player = playManager.getPlayerView();
            // A view can have only one parent, so the shared player is taken out of its current
            // container, such as another detail page, before it is added here.
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            playerContainer.addView(player);
            // The reset runs before the empty-link check, so a news item with no link shows a
            // reset player rather than the previous video.
            player.reset();
            // A news without a video link plays nothing.
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            player.setNewsEntity(entity);
            // Only onStartPlay acts; when the network is unavailable, the reset player is left as
            // it is.
            playManager.play(VideoPlayManager.ORIGIN_DETAIL, entity, player, new VideoPlayCallback() {
                @Override
                public void onNetworkUnavailable() {
                }

                @Override
                public void onStartPlay() {
                    // Marks the manager as playing, then posts the operation log and the play
                    // event with this page's index and the detail-page origin.
                    playManager.setPlaying(true);
                    VideoEventReporter reporter = VideoEventReporter.getInstance(VideoDetailActivity.this);
                    reporter.postOperationLog(VideoEventReporter.DETAIL_PAGE, entity.getUrl(), entity.getType(),
                            VideoEventReporter.PLAY, index, "0", entity.getVideoalltime(), "0", entity.getIsvideo());
                    reporter.reportVideoEvent(entity, VideoEventReporter.PLAY, topNewsInfo.getType(), index,
                            VideoEventReporter.DETAIL_PAGE);
                }
            });
        }

        @Override
        public void showRelatedNews(List<NewsEntity> relateVideos) {
            // The list is rebuilt from scratch on each call, because showAd passes the same list
            // again with the ad added.
            relatedView.removeAllViews();
            for (int i = 0; i < relateVideos.size(); i++) {
                final NewsEntity entity = relateVideos.get(i);
                final int position = i;
                View row = row(relatedView, entity.getTopic(), entity.getSource());
                relatedView.addView(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad rows go to the presenter and never open a detail page.
                        if (AdUtils.isAdItem(entity)) {
                            presenter.onAdClicked(entity);
                            return;
                        }
                        // The image count falls back to 0 when miniimg is null, and the row's
                        // position is stored with the news.
                        TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                                entity.getMiniimg() == null ? 0 : entity.getMiniimg().size(), entity.getRowkey(),
                                entity.getSource(), "", entity.getTopic(), entity.getType(), entity.getUrl(), 0, 0, 0, 1,
                                entity.getRecommendtype(), "", entity.getPreload(),
                                NumberUtils.toInt(entity.getVideoalltime()), entity.getVideo_link(), position);
                        // The index passed on counts from 1: the third row, i = 2, sends "3".
                        NewsNavigator.openVideoDetail(VideoDetailActivity.this, info, false,
                                String.valueOf(position + 1), entity.getType(), topNewsInfo.getType(), false);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown again (back from a related video's page), the page takes the shared player back.
        if (presenter != null && VideoPlayManager.getInstance(this).getPlayerView().getParent() != playerContainer) {
            // When the player's parent is not this page's container, another page has taken it, so
            // the presenter sends the link again and showVideoUrl moves the player back here.
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released only while this page holds it.
        if (presenter != null && VideoPlayManager.getInstance(this).getPlayerView().getParent() == playerContainer) {
            // presenter is null when the page opened without news, and in that case nothing is
            // released.
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
