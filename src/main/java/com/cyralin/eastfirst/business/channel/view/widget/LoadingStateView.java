/*
 * Controls a loading/error overlay that it inflates into a holder's container, switching between
 * it and the holder's content view. setState resolves a drawable for the state, loads it on a new
 * thread and posts the result to a handler. The handler applies the icon, animation, text and
 * visibility. A sequence number ties each result to its request, so a stale load cannot overwrite
 * a newer state. The holder supplies the container and content view and receives onRetry when the
 * overlay is tapped after an error.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

public class LoadingStateView {
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ERROR = 3;

    private ViewGroup errorLayout;
    private ViewGroup loadingLayout;
    private ImageView iconView;
    private TextView loadingText;
    private AnimationDrawable animation;

    /**
     * Supplies the container and the content view and receives retry taps. It is used from
     * construction on.
     */
    private LoadingStateHolder owner;
    private Context context;
    private boolean textHidden;
    /**
     * Set only by an error result and cleared by loading or finished results; it gates the retry
     * click.
     */
    private boolean networkError;
    /**
     * Id of the newest request; each LoadImageTask takes the next value when it is created.
     */
    private int requestSeq;

    public LoadingStateView(Context context, LoadingStateHolder holder) {
        this.context = context;
        this.owner = holder;
        initViews();
    }

    /**
     * Only affects later loading results, whose text is then blank; the error text still shows.
     */
    public void hideText() {
        textHidden = true;
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup container = owner.getContainer();
        // The holder must already have its container when this object is built.
        if (container == null) {
            throw new RuntimeException("return holder");
        }
        View view = layoutInflater.inflate(R.layout.common_loading_view_layout, null, false);
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        iconView = (ImageView) view.findViewById(R.id.iv_loading);
        loadingText = (TextView) view.findViewById(R.id.tv_loading);
        loadingLayout = (ViewGroup) view.findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(clickListener);
        // The holder's content view is hidden while loading or on error and shown when finished.
        errorLayout = owner.getContentView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_loading:
                    // Taps while loading do nothing; only an error state turns the overlay into a
                    // retry button.
                    if (networkError && owner != null) {
                        owner.onRetry();
                    }
                    break;
            }
        }
    };

    public void refreshTheme() {
        if (AppConfig.nightMode) {
            loadingText.setTextColor(CommonUtils.getColor3(R.color.color_3));
        } else {
            loadingText.setTextColor(CommonUtils.getColor3(R.color.color_7));
        }
    }

    /**
     * Each call loads its drawable on a new thread and applies it when the message reaches the
     * handler. Only the result of the latest call is applied; earlier results are dropped.
     */
    public void setState(int state) {
        // -1 means no drawable, as for STATE_FINISHED. Any other state value also keeps -1 and its
        // result matches no case in the handler, so it only advances the sequence.
        int res = -1;
        switch (state) {
            case STATE_LOADING:
                res = AppConfig.nightMode ? R.drawable.anim_nativeload_night : R.drawable.anim_nativeload;
                break;
            case STATE_FINISHED:
                break;
            case STATE_ERROR:
                res = R.drawable.load_network_error;
                break;
        }
        new Thread(new LoadImageTask(res, state)).start();
    }

    public interface LoadingStateHolder {
        ViewGroup getContainer();
        ViewGroup getContentView();
        void onRetry();
    }

    class LoadImageTask implements Runnable {
        private int resId;
        private int state;
        /**
         * Taken on the caller's thread when the task is built. The order of setState calls, not
         * the order in which threads finish, decides which result wins.
         */
        private int seq = ++requestSeq;

        public LoadImageTask(int resId, int state) {
            this.resId = resId;
            this.state = state;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            if (resId != -1) {
                // For -1 nothing is loaded and the message carries null.
                drawable = CommonUtils.getDrawable3(resId);
            }
            // The state goes in what and the sequence in arg1, so the handler can drop stale
            // results.
            handler.obtainMessage(state, seq, 0, drawable).sendToTarget();
        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that built this object, which must
     * have a looper. Results are applied there.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Example: setState(LOADING) gets seq 1 and setState(FINISHED) gets seq 2. If the
            // loading result arrives last, its arg1 of 1 no longer matches and it is ignored.
            if (msg.arg1 != requestSeq) {
                return;
            }
            switch (msg.what) {
                case STATE_LOADING:
                    networkError = false;
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        iconView.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        iconView.setBackgroundResource(R.drawable.frame_anim);
                    }
                    // The cast expects the icon background to be an AnimationDrawable, which the
                    // loading and fallback resources must provide.
                    animation = (AnimationDrawable) iconView.getBackground();
                    if (animation != null) {
                        animation.start();
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    if (!textHidden) {
                        loadingText.setText(CommonUtils.getString5(R.string.loading));
                    } else {
                        loadingText.setText("");
                    }
                    break;
                case STATE_FINISHED:
                    networkError = false;
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    // animation still refers to the last loading animation, so finishing or
                    // failing stops it even though the icon may have changed.
                    if (animation != null) {
                        animation.stop();
                    }
                    break;
                case STATE_ERROR:
                    networkError = true;
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        iconView.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        iconView.setBackgroundResource(R.drawable.load_network_error);
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadingText.setText(CommonUtils.getString5(R.string.load_network_error));
                    if (animation != null) {
                        animation.stop();
                    }
                    break;
            }
        }
    };
}
