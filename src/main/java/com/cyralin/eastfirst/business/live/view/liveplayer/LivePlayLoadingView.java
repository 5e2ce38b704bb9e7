/*
 * Loading overlay that swaps the ImageView's foreground drawable between states: show sets and
 * starts the progress animation, showError replaces it with a static network-error image. The
 * loading flag is true only while the animation drawable is installed and running, and hide uses
 * it to decide whether there is anything to stop. hideAll clears every state, and taps on the
 * image are forwarded to the reload listener as retries.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

public class LivePlayLoadingView extends LinearLayout {

    private ImageView progressImage;
    private TextView networkErrorText;
    /**
     * True only between show and the next hide; hide relies on it to know that getDrawable still
     * holds the animation.
     */
    private boolean loading = false;
    private View.OnClickListener reloadClickListener;

    public LivePlayLoadingView(Context context) {
        this(context, null);
    }

    public LivePlayLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_liveplayloading, this);
        initViews();
    }

    private void initViews() {

        progressImage = (ImageView) findViewById(R.id.iv_loading);
        networkErrorText = (TextView) findViewById(R.id.tv_not_network);

        progressImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reloadClickListener != null) {
                    reloadClickListener.onClick(view);
                }
            }
        });
    }

    public void show() {
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        networkErrorText.setVisibility(View.GONE);
        // The animation drawable is set on every show because showError replaces it with a static
        // image; without this the cast and start that follow would not find an animation after an
        // error.
        progressImage.setImageResource(R.drawable.anim_progress);
        ((AnimationDrawable) progressImage.getDrawable()).start();
        loading = true;
    }

    public void hide() {
        // Skipped when not loading; after showError loading is false and the drawable is the
        // static error image, so the cast is not reached.
        if (loading) {
            setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            networkErrorText.setVisibility(View.GONE);
            ((AnimationDrawable) progressImage.getDrawable()).stop();
            loading = false;
        }
    }

    public void hideAll() {
        // Hides the views even when not loading, so it also clears the error state that hide
        // leaves alone.
        if (loading) {
            hide();
        }
        setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        networkErrorText.setVisibility(View.GONE);
    }

    public void showError() {
        // Leaves the loading state first so the animation is stopped before its drawable is
        // replaced below.
        if (loading) {
            hide();
        }

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // Requires existing layout params, meaning the view is already in a parent; they are
        // changed in place to fill it.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        networkErrorText.setVisibility(View.VISIBLE);
        // Set last, after the animation was stopped; tapping this image forwards to the reload
        // listener.
        progressImage.setImageResource(R.drawable.load_network_error);
    }

    public void setOnReLoadClickListener(View.OnClickListener onReLoadClickListener) {
        this.reloadClickListener = onReLoadClickListener;
    }
}
