/*
 * Bottom bar with share, top and play/pause buttons, each forwarded to one OnViewClickListener
 * with an action code. The first tap on the top button per view instance sends a statistics
 * report. When a listener is set, each top tap also plays a short animation on a separate overlay
 * image before the tap is passed on. setPlayBtnStatus and showPlayButton let the owner drive the
 * play button's icon and visibility; the view keeps no playback state itself.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

public class LivePlayUserBottomView extends RelativeLayout {

    private ImageView topImage;
    private ImageView shareImage;
    private ImageView playImage;
    /**
     * Overlay that carries the top animation while the real top button is hidden.
     */
    private ImageView topAnimImage;
    /**
     * Loaded on the first animated top tap and reused on later taps.
     */
    private Animation topAnimation;

    private OnViewClickListener clickListener;
    /**
     * Per-instance flag, so a newly built bar reports its first top tap again.
     */
    private boolean firstClick = true;

    public static final int ACTION_SHARE = 1;
    public static final int ACTION_TOP = 2;
    public static final int ACTION_PLAY = 3;
    public static final int ACTION_OTHER = 4;

    public LivePlayUserBottomView(Context context) {
        super(context);
        inflate(context, R.layout.layout_liveplay_userbottom, this);
        initViews();
    }

    public LivePlayUserBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_liveplay_userbottom, this);
        initViews();
    }

    private void initViews() {
        shareImage = (ImageView) findViewById(R.id.iv_share);
        topImage = (ImageView) findViewById(R.id.iv_top);
        playImage = (ImageView) findViewById(R.id.iv_play);
        topAnimImage = (ImageView) findViewById(R.id.iv_top_anim);

        topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first click is reported
                if (firstClick) {
                    firstClick = false;
                    // Reported before the listener check, so the first tap counts even if no
                    // listener has been set yet.
                    StatisticsReporter.report("188", null);
                }
                // The animation is tied to having a listener; with none, a tap only affects the
                // statistics flag.
                if (clickListener != null) {
                    playTopAnimation();
                    clickListener.onClick(view, ACTION_TOP);
                }
            }
        });

        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view, ACTION_SHARE);
                }
            }
        });

        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view, ACTION_PLAY);
                }
            }
        });
    }

    public void setPlayBtnStatus(boolean play) {
        // true shows the pause icon, false the play icon; the caller decides which state applies.
        if (play) {
            playImage.setImageResource(R.drawable.liveplay_pause);
        } else {
            playImage.setImageResource(R.drawable.liveplay_play);
        }
    }

    public void showPlayButton() {
        playImage.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the button for the overlay; onAnimationEnd swaps them back. A repeat tap calls
     * startAnimation again with the same object.
     */
    private void playTopAnimation() {
        topImage.setVisibility(View.INVISIBLE);
        topAnimImage.setVisibility(View.VISIBLE);

        // The end listener is attached once, together with the animation, so taps do not stack
        // listeners.
        if (topAnimation == null) {
            topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_top);
            topAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE, not INVISIBLE, so the overlay takes no layout space between
                    // animations.
                    topAnimImage.setVisibility(View.GONE);
                    topImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        topAnimImage.startAnimation(topAnimation);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, setting the action
     * receiver for all three buttons; a later call replaces it.
     */
    public void setOnClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
