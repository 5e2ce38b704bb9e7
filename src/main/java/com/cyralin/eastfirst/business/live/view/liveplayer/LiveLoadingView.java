/*
 * Overlay with an animated progress image and a network-error text, moving between loading (show),
 * hidden (hide, hideAll) and error (showError). The loading flag records whether the frame
 * animation on the image's background is running, so hide stops it only once. showError leaves the
 * loading state first, then fills its parent with a white background. The progress image doubles
 * as the retry target and forwards taps to the reload listener.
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

public class LiveLoadingView extends LinearLayout {

    private ImageView progressImage;
    private TextView networkErrorText;
    /**
     * True between show and the next hide; guards the animation stop so hide does nothing when no
     * animation is running.
     */
    private boolean loading = false;
    private View.OnClickListener reloadClickListener;

    public LiveLoadingView(Context context) {
        this(context, null);
    }

    public LiveLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_liveloading, this);
        initViews();
    }

    private void initViews() {

        progressImage = (ImageView) findViewById(R.id.iv_loading);
        networkErrorText = (TextView) findViewById(R.id.tv_not_network);

        // Clears the foreground so the animation set as background is what shows; show and hide
        // cast getBackground to AnimationDrawable and rely on this background.
        progressImage.setImageResource(0);
        progressImage.setBackgroundResource(R.drawable.anim_progress);
        networkErrorText.setText("");

        // Taps are forwarded in every state, loading or error; without a registered listener they
        // are ignored.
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
        // Transparent background here undoes the white one set by showError.
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        networkErrorText.setVisibility(View.GONE);
        ((AnimationDrawable) progressImage.getBackground()).start();
        // Set after starting the animation so hide knows there is one to stop.
        loading = true;
    }

    public void hide() {
        // Acts only while loading, so after showError, hide leaves the error state on screen;
        // hideAll clears it.
        if (loading) {
            setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            networkErrorText.setVisibility(View.GONE);
            ((AnimationDrawable) progressImage.getBackground()).stop();
            loading = false;
        }
    }

    public void hideAll() {
        // Unlike hide, it hides all the views even when not loading, which is how the error state
        // is cleared.
        if (loading) {
            hide();
        }
        setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        networkErrorText.setVisibility(View.GONE);
    }

    public void showError() {
        // Leaves the loading state first so the animation is stopped before the error layout is
        // shown.
        if (loading) {
            hide();
        }

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // Requires existing layout params, meaning the view is already in a parent; they are
        // changed in place to match the parent in both directions.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setVisibility(View.VISIBLE);
        // The progress image stays visible next to the error text as the tap target for a retry.
        progressImage.setVisibility(View.VISIBLE);
        networkErrorText.setVisibility(View.VISIBLE);
    }

    public void setOnReLoadClickListener(View.OnClickListener onReLoadClickListener) {
        this.reloadClickListener = onReLoadClickListener;
    }
}
