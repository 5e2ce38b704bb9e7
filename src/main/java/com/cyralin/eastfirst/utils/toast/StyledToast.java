/*
 * Toast subclass whose static factories build custom layouts: plain text, positioned text, icon
 * with text, income with icon, a left-image layout, and video-flow text. Each factory applies the
 * day or night background from AppConfig.isNightMode on every call. Five factories keep one cached
 * toast per kind in static fields. The first call inflates and wires the layout, and later calls
 * only update the text, icon, duration or gravity on that same toast. makeLeftImageToast builds a
 * new toast each time. setText is overridden to write into the custom message view instead of
 * Toast's own text handling.
 */
package com.cyralin.eastfirst.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

public class StyledToast extends Toast {

    /**
     * One shared instance per factory. A second call changes a toast that may already be on screen
     * rather than creating another one.
     */
    private static StyledToast shortToast = null;
    private static StyledToast longToast = null;
    private static StyledToast iconToast = null;
    private static StyledToast incomeToast = null;
    private static StyledToast leftImageToast = null;
    private static StyledToast videoFlowToast =null;

    /**
     * Wired only by the factories that inflate these ids. Toasts made with the public constructor
     * or makeLeftImageToast leave them null.
     */
    private TextView messageView;
    private TextView incomeView;
    private ImageView iconView;

    public StyledToast(Context context) {
        super(context);
    }

    /**
     * Builds with the application context, so the static cache does not keep an Activity alive.
     */
    public static StyledToast makeText(Context context, CharSequence text,
                                       int duration) {

        if (shortToast == null) {
            shortToast = new StyledToast(context.getApplicationContext());
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toastwithbg,
                    null);
            shortToast.messageView = (TextView) layout.findViewById(R.id.msg);
            shortToast.messageView.setText(text);
            shortToast.setView(layout);
            shortToast.setDuration(duration);
            // Gravity is set only when the toast is first created; reuse keeps it vertically
            // centered.
            shortToast.setGravity(Gravity.CENTER_VERTICAL,0,0);

        } else {
            // Goes through the overridden setText, which updates messageView.
            shortToast.setText(text);
            shortToast.setDuration(duration);
        }

        // The background is chosen on every call, so a night-mode switch also takes effect on a
        // toast that was already cached.
        if (AppConfig.isNightMode) {
            shortToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            shortToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return shortToast;
    }

    /**
     * When top is true the toast is vertically centered; otherwise it sits at the bottom, raised
     * by 70 dp. Unlike makeText, gravity is applied again on reuse, and the context passed by the
     * first caller is kept.
     */
    public static StyledToast makeTextAt(Context context, CharSequence text,
                                         int duration, boolean top) {

        if (longToast == null) {
            longToast = new StyledToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toast,
                    null);
            longToast.messageView = (TextView) layout.findViewById(R.id.msg);
            longToast.messageView.setText(text);
            longToast.setView(layout);
            if (top) {
                longToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                longToast.setGravity(Gravity.BOTTOM, 0,
                        CommonUtils.dpToPx(70));
            }
            longToast.setDuration(duration);
        } else {
            if (top) {
                longToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                longToast.setGravity(Gravity.BOTTOM, 0,
                        CommonUtils.dpToPx(70));
            }
            longToast.setText(text);
            longToast.setDuration(duration);
        }

        if (AppConfig.isNightMode) {
            longToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            longToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return longToast;
    }

    /**
     * resId is the drawable resource for the icon. Reuse sets the text and icon directly on the
     * cached views.
     */
    public static StyledToast makeIconText(Context context, CharSequence text,
                                           int resId, int duration) {
        if (iconToast == null) {
            iconToast = new StyledToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toast_image, null);
            iconToast.messageView = (TextView) layout.findViewById(R.id.tv_msg);
            iconToast.iconView = (ImageView) layout.findViewById(R.id.iv_hint);
            iconToast.messageView.setText(text);
            iconToast.iconView.setImageResource(resId);
            iconToast.setView(layout);
            iconToast.setDuration(duration);
            iconToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            iconToast.messageView.setText(text);
            iconToast.iconView.setImageResource(resId);
            iconToast.setDuration(duration);
        }
        if (AppConfig.isNightMode) {
            iconToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            iconToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return iconToast;
    }

    /**
     * income fills a second text view next to the message. The icon and both texts are replaced on
     * every reuse.
     */
    public static StyledToast makeIncomeText(Context context,
                                             CharSequence text, CharSequence income, int resId, int duration) {
        if (incomeToast == null) {
            incomeToast = new StyledToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toast_image_horizontal,
                    null);
            incomeToast.messageView = (TextView) layout.findViewById(R.id.tv_msg);
            incomeToast.incomeView = (TextView) layout
                    .findViewById(R.id.tv_income);
            incomeToast.iconView = (ImageView) layout.findViewById(R.id.iv_hint);
            incomeToast.messageView.setText(text);
            incomeToast.incomeView.setText(income);
            incomeToast.iconView.setImageResource(resId);
            incomeToast.setView(layout);
            incomeToast.setDuration(duration);
            incomeToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            incomeToast.messageView.setText(text);
            incomeToast.incomeView.setText(income);
            incomeToast.iconView.setImageResource(resId);
            incomeToast.setDuration(duration);
        }
        if (AppConfig.isNightMode) {
            incomeToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            incomeToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return incomeToast;
    }

    /**
     * Builds a fresh toast each time, with no message view wired. Duration 0 is
     * Toast.LENGTH_SHORT, and the toast sits 89 dp above the bottom.
     */
    public static StyledToast makeLeftImageToast(Context context) {
        StyledToast toast = new StyledToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.layout_toast_horizontal_left_image, null);
        toast.setView(layout);
        toast.setDuration(0);
        toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(89));
        if (AppConfig.isNightMode) {
            toast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            toast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return toast;
    }

    /**
     * Inserts text into the format string from the video_flow_content_dia resource through
     * String.format; it fills the format's first specifier.
     */
    public static StyledToast makeVideoFlowText(Context context, CharSequence text, int duration){

        CharSequence vedioFlowText = String.format(
                        context.getResources().getString(R.string.video_flow_content_dia),
                        text);

        if (videoFlowToast == null) {
            videoFlowToast = new StyledToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toast_video_flow,
                    null);
            videoFlowToast.messageView = (TextView) layout.findViewById(R.id.msg);
            videoFlowToast.messageView.setText(vedioFlowText);
            videoFlowToast.setView(layout);
            videoFlowToast.setDuration(duration);

            videoFlowToast.setGravity(Gravity.CENTER_VERTICAL,0,0);

        } else {
            // On reuse only the formatted text and duration change; gravity stays as it was set
            // when the toast was created.
            videoFlowToast.setText(vedioFlowText);
            videoFlowToast.setDuration(duration);
        }

        if(AppConfig.isNightMode){
            videoFlowToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        }else{
            videoFlowToast.getView().setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        return videoFlowToast;
    }


    /**
     * Writes into the custom layout's message view, which is the view the factories wire up.
     */
    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }


    /**
     * Gives callers the message view so they can restyle it after a factory call.
     */
    public TextView getMessageView() {
        return messageView;
    }

}
