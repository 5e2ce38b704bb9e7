/*
 * Shows a like and a dislike ("step") button under a news article, each with a vote count, and
 * remembers one local vote per article URL. bindNewsInfo decides which buttons are visible from
 * the article's noupvote and nodownvote flags, loads the counts, and reads the per-URL vote
 * timestamps from LikePrefs to restore the voted look. A click goes through onClick to onLikeClick
 * or onStepClick. These refuse a new vote while either timestamp is still inside voteWindowMillis;
 * otherwise they send the request, store the timestamp, raise the count and notify the listener.
 * Colours follow AppConfig.isNightMode when they are applied, so refresh must be called after that
 * setting changes.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import com.cyralin.common.util.format.NumberUtils;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.LikePrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.NewsCountHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.request.LikeRequester;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * LikeStepView
 */

public class LikeStepView extends LinearLayout implements View.OnClickListener {

    /**
     * Key prefixes in LikePrefs. The full key is the prefix plus the article URL, such as "like#"
     * + url, so a like and a dislike of the same article are stored under separate keys.
     */
    private static final String LIKE_PREFIX = "like#";
    private static final String DISLIKE_PREFIX = "dislike#";


    private Context context;
    private LinearLayout likeLayout;
    private LinearLayout stepLayout;
    private ImageView likeIcon;
    private ImageView stepIcon;
    private TextView likeText;
    private TextView stepText;
    private View centerLine;
    private View likeStepRoot;

    /**
     * Counts shown on the buttons. They start from the server values in bindNewsInfo and change
     * afterwards only through local clicks.
     */
    private int likeCount;
    private int stepCount;

    private LikeStepListener listener;

    /**
     * Time in milliseconds during which a stored vote still counts as current. It is read from
     * NewsCountHelper once, in initView.
     */
    private long voteWindowMillis;

    private String newsUrl;

    /**
     * Cached vote state, so refresh can redraw the buttons without reading LikePrefs again.
     */
    private boolean liked;
    private boolean disliked;

    /**
     * Article last bound; each vote passes it unchanged to LikeRequester.
     */
    private TopNewsInfo newsInfo;


    public LikeStepView(Context context) {
        super(context);
        initView(context);
    }

    public LikeStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LikeStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LikeStepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires both button layouts to onClick. The row starts
     * hidden until bindNewsInfo decides to show it.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_news_detail_llike_step, this, true);

        likeStepRoot = findViewById(R.id.like_setp_root);
        centerLine = findViewById(R.id.vi_center_line);
        likeLayout = (LinearLayout) findViewById(R.id.lin_like);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeText = (TextView) findViewById(R.id.tv_like);
        stepLayout = (LinearLayout) findViewById(R.id.lin_step);
        stepIcon = (ImageView) findViewById(R.id.iv_step);
        stepText = (TextView) findViewById(R.id.tv_step);

        likeLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);

        // Hidden by default; bindNewsInfo is the only method here that makes the row visible.
        likeStepRoot.setVisibility(GONE);

        applyTheme();

        voteWindowMillis = NewsCountHelper.getSelectOnceTime(this.context);
    }

    /**
     * Sets the row background and the base text colours for day or night. updateLikeState and
     * updateStepState set the text colours again, so they must run after this method.
     */
    private void applyTheme() {
        if (AppConfig.isNightMode) {
            likeStepRoot.setBackgroundColor(ResourceCache.getColor2(R.color.color_151515));

            likeText.setTextColor(CommonUtils.getColor3(R.color.color_6));
            stepText.setTextColor(CommonUtils.getColor3(R.color.color_6));

        } else {
            likeStepRoot.setBackgroundColor(ResourceCache.getColor2(R.color.bg_news));

            likeText.setTextColor(CommonUtils.getColor3(R.color.color_1));
            stepText.setTextColor(CommonUtils.getColor3(R.color.color_1));

        }
    }

    /**
     * Does nothing while the row is hidden. Otherwise it redraws the theme and both button states
     * from the cached liked and disliked flags, without touching storage.
     */
    public void refresh() {
        if (likeStepRoot.getVisibility() != GONE) {
            applyTheme();

            updateLikeState(liked);
            updateStepState(disliked);
        }
    }

    /**
     * A flag of 0 means that kind of vote is allowed. The row is hidden for a null article, or
     * when both flags are non-zero. For example, noupvote=0 and nodownvote=1 show only the like
     * button and no centre line.
     */
    public void bindNewsInfo(TopNewsInfo newsInfo) {
        this.newsInfo = newsInfo;
        if (newsInfo == null || (newsInfo.getNoupvote() != 0 && newsInfo.getNodownvote() != 0)) {//都不为0时不显示点赞和踩
            likeStepRoot.setVisibility(GONE);
            return;
        }

        likeStepRoot.setVisibility(VISIBLE);

        newsUrl = newsInfo.getUrl();
        // Counts arrive from the article as strings and are parsed into ints here.
        likeCount = NumberUtils.toInt(newsInfo.getPraisecnt());
        stepCount = NumberUtils.toInt(newsInfo.getTramplecnt());
        setLikeText(likeText, likeCount);
        setStepText(stepText, stepCount);
        setCountVisibility(likeLayout, newsInfo.getNoupvote());
        setCountVisibility(stepLayout, newsInfo.getNodownvote());
        // The centre line separates the two buttons, so it appears only when both are shown.
        if (newsInfo.getNoupvote() == 0 && newsInfo.getNodownvote() == 0) {
            centerLine.setVisibility(VISIBLE);
        } else {
            centerLine.setVisibility(GONE);
        }

        // Must run after newsUrl and the counts are set and before the recorded-state checks. When
        // the server reports zero votes of a kind, the local record for that kind is dropped, so
        // the button is not drawn as already voted.
        resetEmptyVotes();

        liked = isLikeRecorded();
        disliked = isDislikeRecorded();

        updateLikeState(liked);
        updateStepState(disliked);

    }

    /**
     * Shows the formatted count when it is positive and the plain label otherwise, so a count of 0
     * never appears as a number.
     */
    private void setLikeText(TextView likeText, int count) {
        if (count > 0) {
            likeText.setText(NewsCountHelper.formatCount(count));
        } else {
            likeText.setText(CommonUtils.getString5(R.string.video_like));
        }
    }

    private void setStepText(TextView stepText, int count) {
        if (count > 0) {
            stepText.setText(NewsCountHelper.formatCount(count));
        } else {
            stepText.setText(CommonUtils.getString5(R.string.video_step));
        }
    }

    /**
     * counter is the article's no-vote flag: 0 shows the button and any other value hides it.
     */
    private void setCountVisibility(View layout, int counter) {
        if (counter == 0)
            layout.setVisibility(VISIBLE);
        else
            layout.setVisibility(GONE);
    }

    /**
     * True only while a like timestamp exists and is younger than voteWindowMillis. With a one-day
     * window, a like stored 23 hours ago counts and one stored 25 hours ago does not. A missing
     * key reads as 0 and never counts.
     */
    private boolean isLikeRecorded() {
        long now = System.currentTimeMillis();
        String key = LIKE_PREFIX + newsUrl;
        long recordTime = LikePrefs.getLong(context, key, 0L);
        return !(recordTime == 0L || now - recordTime >= voteWindowMillis);
    }

    /**
     * Same window test as isLikeRecorded, applied to the dislike key.
     */
    private boolean isDislikeRecorded() {
        long now = System.currentTimeMillis();
        String key = DISLIKE_PREFIX + newsUrl;
        long recordTime = LikePrefs.getLong(context, key, 0L);
        return !(recordTime == 0L || now - recordTime >= voteWindowMillis);
    }

    /**
     * Chooses the icon, the background and the text colour from the given flag and the current
     * night-mode setting. The parameter shadows the field, so callers pass in the state to draw.
     */
    private void updateLikeState(boolean liked) {
        if (AppConfig.isNightMode) {
            if (liked) {
                likeIcon.setImageResource(R.drawable.news_detail_likealready_night);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_night);
                likeText.setTextColor(CommonUtils.getColor3(R.color.make_money_black_night));
            } else {
                likeIcon.setImageResource(R.drawable.news_detail_like_night);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_night);
                likeText.setTextColor(CommonUtils.getColor3(R.color.color_3));
            }
        } else {
            if (liked) {
                likeIcon.setImageResource(R.drawable.news_detail_likealready_day);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_day);
                likeText.setTextColor(CommonUtils.getColor3(R.color.make_money_black));
            } else {
                likeIcon.setImageResource(R.drawable.news_detail_like_day);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_day);
                likeText.setTextColor(CommonUtils.getColor3(R.color.color_7));
            }
        }
    }

    /**
     * Mirror of updateLikeState for the dislike button. Both buttons use the same background
     * drawables.
     */
    private void updateStepState(boolean disliked) {
        if (AppConfig.isNightMode) {
            if (disliked) {
                stepIcon.setImageResource(R.drawable.news_detail_setpalready_night);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_night);
                stepText.setTextColor(CommonUtils.getColor3(R.color.make_money_black_night));
            } else {
                stepIcon.setImageResource(R.drawable.news_detail_setp_night);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_night);
                stepText.setTextColor(CommonUtils.getColor3(R.color.color_3));
            }
        } else {
            if (disliked) {
                stepIcon.setImageResource(R.drawable.news_detail_setpalready_day);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_day);
                stepText.setTextColor(CommonUtils.getColor3(R.color.make_money_black));
            } else {
                stepIcon.setImageResource(R.drawable.news_detail_setp_day);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_day);
                stepText.setTextColor(CommonUtils.getColor3(R.color.color_7));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the two button layouts are registered, so no
        // other id reaches here.
        switch (v.getId()) {
            case R.id.lin_like:
                onLikeClick();
                break;
            case R.id.lin_step:
                onStepClick();
                break;
        }
    }

    private void onLikeClick() {
        // A current vote of either kind blocks both buttons, so one article gets at most one vote
        // per window.
        if (!checkAlreadyVoted()) {
            LikeRequester likeRequester = new LikeRequester();
            // The request is sent with no callback, and the local state below is updated at once
            // without waiting for its result.
            likeRequester.sendLike(context, newsInfo, null);
            String key = LIKE_PREFIX + newsUrl;
            final long recordTime = System.currentTimeMillis();
            LikePrefs.putLong2(context, key, recordTime);   //记录点击时间
            // Removing any older dislike record means at most one of the two keys stays stored for
            // this URL.
            clearDislikeRecord();   //清除不喜欢记录
            updateLikeState(true);
            updateStepState(false);
            increaseLikeCount();
            liked = true;
            disliked = false;
            // The listener receives the count after the increment.
            if (listener != null)
                listener.onLike(likeCount);
        }
    }

    /**
     * Shows a "+1" toast and redraws the like text. A count that goes from 0 to 1 switches the
     * text from the label to the number.
     */
    private void increaseLikeCount() {
        CommonUtils.showToast("+1");
        likeCount = likeCount + 1;
        setLikeText(likeText, likeCount);
    }

    /**
     * Mirror of onLikeClick for the dislike button; it clears the like record instead.
     */
    private void onStepClick() {
        if (!checkAlreadyVoted()) {
            LikeRequester likeRequester = new LikeRequester();
            likeRequester.sendDislike(context, newsInfo, null);
            String key = DISLIKE_PREFIX + newsUrl;
            final long recordTime = System.currentTimeMillis();
            LikePrefs.putLong2(context, key, recordTime);   //记录点击时间
            clearLikeRecord();  //清除喜欢记录
            updateStepState(true);
            updateLikeState(false);
            increaseStepCount();
            liked = false;
            disliked = true;
            if (listener != null)
                listener.onStep(stepCount);
        }
    }

    private void increaseStepCount() {
        CommonUtils.showToast("+1");
        stepCount = stepCount + 1;
        setStepText(stepText, stepCount);
    }

    /**
     * Checks likes first, so when both records are current only the already-liked message is
     * shown. Returns true whenever a new vote must be refused.
     */
    private boolean checkAlreadyVoted() {
        if (isLikeRecorded()) {
            CommonUtils.showToast(CommonUtils.getString5(R.string.news_detail_like_already));
            return true;
        }
        if (isDislikeRecorded()) {
            CommonUtils.showToast(CommonUtils.getString5(R.string.news_detail_dislike_already));
            return true;
        }
        return false;
    }

    private void resetEmptyVotes() {
        if (likeCount == 0) {
            clearLikeRecord();
        }
        if (stepCount == 0) {
            clearDislikeRecord();
        }
    }

    /**
     * Both clear methods build their key from newsUrl, so they only reach the right key after
     * bindNewsInfo has set it.
     */
    private void clearLikeRecord() {
        String key = LIKE_PREFIX + newsUrl;
        LikePrefs.remove2(context, key);
    }

    private void clearDislikeRecord() {
        String key = DISLIKE_PREFIX + newsUrl;
        LikePrefs.remove2(context, key);
    }

    public void setLikeAndDisLikeListener(LikeStepListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a local vote has been recorded, each time with the updated count.
     */
    public interface LikeStepListener {
        void onLike(int likeCount);

        void onStep(int stepCount);
    }
}
