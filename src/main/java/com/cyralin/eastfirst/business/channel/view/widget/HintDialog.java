/*
 * Shows a themed confirm prompt with one or two body lines and either a cancel/confirm pair or a
 * single confirm button. Construction inflates the layout, wires every button to a click handler,
 * picks the button row from forceMode and colors everything from AppConfig.nightMode. Callers then
 * set text, mode and a HintDialogListener. Clicks are only forwarded to that listener, so closing
 * the dialog is up to the caller.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;

/**
 * 提示窗口
 */
@SuppressLint("InflateParams")
public class HintDialog extends Dialog {

    /**
     * Set through setListener; while it is null, button clicks do nothing.
     */
    private HintDialogListener listener;
    private Context context;
    private TextView confirmText;
    private TextView cancelText;
    private TextView forceConfirmText;
    private TextView contentText;
    private TextView secondContentText;
    private LinearLayout buttonLayout;
    private LinearLayout forceButtonLayout;
    private LinearLayout rootLayout;
    /**
     * When true, only the single force-confirm row is shown, so the user has no cancel button to
     * pick.
     */
    private boolean forceMode = false;

    private View horizontalLine;
    private View verticalLine;

    public interface HintDialogListener {
        void onConfirm();
        void onCancel();
    }

    public HintDialog(Context context) {
        // Uses the app's dialog style when no theme is given.
        this(context, R.style.WeslyDialog);
    }

    public HintDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // All later findViewById calls depend on this content view being set first.
        setContentView(LayoutInflater.from(context).inflate(R.layout.channel_first_hint_dialog, null));
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);
        forceButtonLayout = (LinearLayout) findViewById(R.id.layout_btn_force);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // These are default button labels; setCancelText and setConfirmText can replace them
        // afterwards.
        cancelText.setText(context.getResources().getString(R.string.cancel));
        cancelText.setOnClickListener(new DialogClickListener());
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setText(context.getResources().getString(R.string.confirm));
        confirmText.setOnClickListener(new DialogClickListener());

        forceConfirmText = (TextView) findViewById(R.id.tv_force_confirm);
        forceConfirmText.setText(context.getResources().getString(R.string.confirm));
        forceConfirmText.setOnClickListener(new DialogClickListener());

        contentText = (TextView) findViewById(R.id.tv_content);
        secondContentText = (TextView) findViewById(R.id.tv_second_content);

        horizontalLine = findViewById(R.id.horizontal_line);
        verticalLine = findViewById(R.id.vertical_line);
        // Choosing the button row and theming only read fields set above, so both calls must stay
        // after the lookups.
        updateButtons();
        refreshTheme();
    }

    /**
     * Private and called only from initViews, so the colors reflect the night mode at construction
     * time. A later mode change does not recolor an existing dialog.
     */
    private void refreshTheme() {
        if (AppConfig.nightMode) {
            rootLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down_night);
            contentText.setTextColor(Color.parseColor("#666666"));
            secondContentText.setTextColor(Color.parseColor("#666666"));
            confirmText.setTextColor(context.getResources().getColor(R.color.blue_night_dark));
            cancelText.setTextColor(context.getResources().getColor(R.color.blue_night_dark));
            forceConfirmText.setTextColor(context.getResources().getColor(R.color.blue_night_dark));

            horizontalLine.setBackgroundColor(Color.parseColor("#292929"));
            verticalLine.setBackgroundColor(Color.parseColor("#292929"));

        } else {
            rootLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down);
            contentText.setTextColor(Color.parseColor("#333333"));
            secondContentText.setTextColor(Color.parseColor("#666666"));
            confirmText.setTextColor(context.getResources().getColor(R.color.blue_mockios_cancel));
            cancelText.setTextColor(context.getResources().getColor(R.color.blue_mockios_cancel));
            forceConfirmText.setTextColor(context.getResources().getColor(R.color.blue_mockios_cancel));

            horizontalLine.setBackgroundColor(Color.parseColor("#e1e1e1"));
            verticalLine.setBackgroundColor(Color.parseColor("#e1e1e1"));
        }
    }

    private void updateButtons() {
        // Exactly one of the two rows is visible at a time.
        if (forceMode) {
            forceButtonLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            forceButtonLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the three buttons gets its own instance, and all of them dispatch by view id. Both
     * confirm buttons report the same onConfirm, so the listener cannot tell which row was used.
     */
    private class DialogClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    if (null != listener) {
                        listener.onCancel();
                    }
                    break;
                case R.id.tv_confirm:
                    if (null != listener) {
                        listener.onConfirm();
                    }
                    break;
                case R.id.tv_force_confirm:
                    if (null != listener) {
                        listener.onConfirm();
                    }
                    break;
            }
        }
    }

    /**
     * Views exist from construction, so this works before or after show.
     */
    public void setContent(String message) {
        contentText.setText(message);
    }

    /**
     * 第二行说明
     */
    public void setSecondContent(String message) {
        secondContentText.setText(message);
    }

    public void setCancelText(String cancelButtonText) {
        cancelText.setText(cancelButtonText);
    }

    /**
     * Changes only the two-button confirm label; the force-mode button keeps the default confirm
     * text.
     */
    public void setConfirmText(String confirmButtonText) {
        confirmText.setText(confirmButtonText);
    }

    /**
     * Toggles the rows immediately, so the mode can be switched while the dialog is showing.
     */
    public void setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        updateButtons();
    }

    public void setListener(HintDialogListener listener) {
        this.listener = listener;
    }
}
