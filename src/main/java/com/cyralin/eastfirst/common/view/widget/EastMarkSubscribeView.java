/*
 * A text button with three display states: subscribed, not subscribed, and a request in progress.
 * The screen calls subscribeLoading when it sends a request and then one of the success or fail
 * methods. Each of those ends in setSubscribe, which sets the final text and colour and clears
 * loading. Clicks reach the listener only when not loading, and they pass the current subscribed
 * value so the listener can choose between subscribing and cancelling.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 东方号的订阅按钮：显示“+ 订阅”/“已订阅”，请求进行中显示“订阅中…”且不响应点击；
 * 点击时把当前是否已订阅交给 EaseMarkClickListener。
 */
public class EastMarkSubscribeView extends TextView implements View.OnClickListener {

    public interface EaseMarkClickListener {
        void onMarkChange(View view, boolean isSubscribe);
    }

    private boolean subscribed;
    /** Whether the screen lets the user subscribe (the login state it hands over). */
    private boolean isSubscribe;
    private boolean loading;
    private EaseMarkClickListener listener;

    public EastMarkSubscribeView(Context context) {
        this(context, null);
    }

    public EastMarkSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // subscribed is still false here, so this applies the not-subscribed colour.
        updateNightView();
    }

    public void setEaseMarkClick(EaseMarkClickListener listener) {
        this.listener = listener;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setSubscribe(boolean subscribed) {
        this.subscribed = subscribed;
        // Any final result ends loading, so clicks are answered again.
        loading = false;
        setText(subscribed ? R.string.east_mark_subscribed : R.string.east_mark_subscribe_add);
        updateNightView();
    }

    public boolean isAlreadySubscribe() {
        return subscribed;
    }

    public void subscribeLoading() {
        loading = true;
        // Only the text changes. The colour and subscribed keep their old values until a result
        // arrives.
        setText(R.string.east_mark_subscribing);
    }

    public void subscribeSuccess() {
        setSubscribe(true);
    }

    public void subscribeFail() {
        // A failed subscribe goes back to not subscribed, and a failed cancel goes back to
        // subscribed, which restores the state from before the request.
        setSubscribe(false);
    }

    public void cancleSubscribeSuccess() {
        setSubscribe(false);
    }

    public void cancleSubscribeFail() {
        setSubscribe(true);
    }

    public void updateNightView() {
        int color;
        // The subscribed colour is the same in both modes. Only the not-subscribed colour follows
        // night mode, so a mode switch needs this method called again.
        if (subscribed) {
            color = R.color.color_4;
        } else {
            color = AppConfig.isNightMode ? R.color.main_blue_night : R.color.get_rewards;
        }
        setTextColor(CommonUtils.getColor3(color));
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while loading, so this button starts only one request at a time.
        if (!loading && listener != null) {
            listener.onMarkChange(this, subscribed);
        }
    }
}
