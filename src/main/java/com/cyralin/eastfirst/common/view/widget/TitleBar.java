/*
 * Inflates its own title layout and exposes setters that change the text, colour, image and
 * visibility of each control. Each click listener is shared by two views and its onClick gets no
 * view, so it cannot tell which of the two was tapped. The show methods switch a control between
 * VISIBLE and GONE, so a hidden control also frees its space in the bar.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * The title bar of the secondary screens: a back image button and a second left button (close),
 * both reported to the LeftBtnOnClickListener; a title; a right text button and a right image
 * button, both reported to the RightBtnOnClickListener; and a divider along the bottom.
 */
public class TitleBar extends RelativeLayout {

    private ImageView leftImgBtn;
    private TextView leftSecondBtn;
    private TextView titleText;
    private TextView rightBtn;
    private ImageView rightImgBtn;
    private View bottomDivider;

    private LeftBtnOnClickListener leftBtnOnClickListener;
    private RightBtnOnClickListener rightBtnOnClickListener;

    public TitleBar(Context context) {
        // For creating the bar in code; no XML attributes are read.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this, true);
        leftImgBtn = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        leftSecondBtn = (TextView) findViewById(R.id.btn_titlebar_left_second);
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        rightBtn = (TextView) findViewById(R.id.btn_titlebar_right);
        rightImgBtn = (ImageView) findViewById(R.id.imgbtn_titlebar_right);
        bottomDivider = findViewById(R.id.view_titlebar_divider);

        OnClickListener leftClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set later still works, and with
                // null the tap does nothing.
                if (leftBtnOnClickListener != null) {
                    leftBtnOnClickListener.onClick();
                }
            }
        };
        leftImgBtn.setOnClickListener(leftClick);
        leftSecondBtn.setOnClickListener(leftClick);
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the left side: read at tap time, ignored when null.
                if (rightBtnOnClickListener != null) {
                    rightBtnOnClickListener.onClick();
                }
            }
        };
        rightBtn.setOnClickListener(rightClick);
        rightImgBtn.setOnClickListener(rightClick);
    }

    public void setTitelText(String text) {
        titleText.setText(text);
    }

    public void showTitelText(boolean show) {
        titleText.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLeftImgBtn(boolean show) {
        leftImgBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLeftSecondBtn(boolean show) {
        leftSecondBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightBtn(boolean show) {
        rightBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Changes only the text; whether it appears is up to showRightBtn.
     */
    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    /**
     * Takes a colour value, not a colour resource id.
     */
    public void setRightBtnTextColor(int color) {
        rightBtn.setTextColor(color);
    }

    public void showRightImgBtn(boolean show) {
        rightImgBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Takes a drawable resource id and changes only the image, not whether it is shown.
     */
    public void setRightImgBtn(int resId) {
        rightImgBtn.setImageResource(resId);
    }

    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftBtnOnClickListener(LeftBtnOnClickListener listener) {
        leftBtnOnClickListener = listener;
    }

    public void setRightBtnOnClickListener(RightBtnOnClickListener listener) {
        rightBtnOnClickListener = listener;
    }

    public interface LeftBtnOnClickListener {
        void onClick();
    }

    public interface RightBtnOnClickListener {
        void onClick();
    }
}
