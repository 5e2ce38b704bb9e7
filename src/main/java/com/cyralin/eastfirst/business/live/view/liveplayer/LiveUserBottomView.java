/*
 * Bottom bar with share, top and info buttons, each forwarded to one OnViewClickListener with an
 * action code. Only the first top tap per instance sends a statistics report, while every info tap
 * sends one, even with no listener set. When a listener is set, a top tap first plays a short
 * animation on an overlay image that temporarily replaces the button.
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

public class LiveUserBottomView extends RelativeLayout {

    private ImageView topImage;
    private ImageView shareImage;
    private ImageView infoImage;
    /**
     * Overlay that carries the top animation while the real top button is hidden.
     */
    private ImageView topAnimImage;
    /**
     * Loaded on the first animated top tap and reused afterwards.
     */
    private Animation topAnimation;

    private OnViewClickListener clickListener;
    /**
     * Per-instance flag, so a newly built bar reports its first top tap again.
     */
    private boolean firstClick = true;

    public static final int ACTION_SHARE = 1;
    public static final int ACTION_TOP = 2;
    public static final int ACTION_INFO = 3;

    public LiveUserBottomView(Context context) {
        super(context);
        inflate(context, R.layout.layout_live_userbottom, this);
        initViews();
    }

    public LiveUserBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_live_userbottom, this);
        initViews();
    }

    private void initViews() {
        // This layout's share button has the id iv_share1.
        shareImage = (ImageView) findViewById(R.id.iv_share1);
        topImage = (ImageView) findViewById(R.id.iv_top);
        topAnimImage = (ImageView) findViewById(R.id.iv_top_anim);
        infoImage = (ImageView) findViewById(R.id.iv_info_explain);

        topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first click is reported
                if (firstClick) {
                    firstClick = false;
                    // Reported before the listener check, so the first tap counts even without a
                    // listener.
                    StatisticsReporter.report("188", null);
                }
                // Animation and callback both depend on a listener; with none, a tap only affects
                // the statistics flag.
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

        infoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent on every tap and before the listener check, unlike the top button's
                // one-time report.
                StatisticsReporter.report("319", null);
                if (clickListener != null) {
                    clickListener.onClick(view, ACTION_INFO);
                }
            }
        });
    }


    /**
     * Hides the button and shows the overlay; onAnimationEnd restores them. A repeat tap calls
     * startAnimation again with the same object.
     */
    private void playTopAnimation() {
        topImage.setVisibility(View.INVISIBLE);
        topAnimImage.setVisibility(View.VISIBLE);

        // The end listener is attached once together with the animation, so taps do not stack
        // listeners.
        if (topAnimation == null) {
            topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_top);
            topAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE so the overlay takes no layout space between animations.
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
     * Overloads View.setOnClickListener with a different parameter type, setting the receiver for
     * all three buttons; a later call replaces it.
     */
    public void setOnClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
