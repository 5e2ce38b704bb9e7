/*
 * Countdown overlay: show loads a blurred background from anchorUrl and starts a three-second
 * count, driven by a Handler that re-posts one message per second. Each tick updates the number
 * and the description text. When the count reaches zero the view and its count layout hide, and
 * the listener is called once and then cleared. setAnchorUrl is needed before show for the
 * background to load, and cancel drops pending ticks.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;

public class PublishOpenAnimView extends LinearLayout {

    /**
     * The message code for a tick; handleMessage does not check it, so every message on this
     * handler advances the count.
     */
    private static final int MSG_TICK = 500;
    private TextView countText;
    private TextView describeText;
    private ImageView backgroundImage;

    private String anchorUrl;
    private OnAnimListener animListener;

    /**
     * Starts at 3 and is shown before it is decremented: show displays 3, the handler ticks show 2
     * and 1, and the tick about three seconds after show finishes.
     */
    private int remainingSeconds = 3;
    private Handler handler;
    private LinearLayout loadNumLayout;

    public PublishOpenAnimView(Context context) {
        this(context, null);
    }

    public PublishOpenAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_liveplay_publishanim, this);
        initViews();
        // A no-argument Handler binds to the Looper of the thread running the constructor, so
        // ticks run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tick();
            }
        };
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }

    private void initViews() {
        countText = (TextView) findViewById(R.id.tv_count);
        describeText = (TextView) findViewById(R.id.tv_describe);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        loadNumLayout = (LinearLayout) findViewById(R.id.load_num);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        ImageLoader.loadBlurred(getContext(),backgroundImage, anchorUrl);
        // The first tick runs at once; later ones come from the handler.
        tick();
    }

    public void setOnAnimListener(OnAnimListener animListener) {
        this.animListener = animListener;
    }

    // Counts down once per second, then hides itself and notifies the listener once
    private void tick() {
        if (remainingSeconds > 0) {
            countText.setText("" + remainingSeconds);
            describeText.setText("你的观众还有" + remainingSeconds + "秒抵达现场");
            // Posted before the decrement, with a 1000 ms delay.
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            remainingSeconds--;
        } else {
            setVisibility(GONE);
            loadNumLayout.setVisibility(View.GONE);
            if (animListener != null) {
                animListener.onFinished();
                // Cleared after the call so the listener runs at most once.
                animListener = null;
            }
        }
    }

    public void cancel() {
        // Removes pending ticks and drops the handler, so the count stops where it is and the
        // listener is not called.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void makeVisible() {
        setVisibility(View.VISIBLE);
    }

    public void hideIfFinished() {
        // Acts only once the count has reached 0, which happens during the tick that shows 1;
        // before that the view is left as it is.
        if (remainingSeconds == 0) {
            setVisibility(View.GONE);
            loadNumLayout.setVisibility(View.GONE);
        }
    }

    public interface OnAnimListener {
        void onFinished();
    }
}
