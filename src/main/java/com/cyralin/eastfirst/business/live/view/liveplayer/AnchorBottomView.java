/*
 * Bottom control bar holding share, camera, setting and flash controls, where each tap or flash
 * toggle becomes one callback carrying an integer action code. The owner registers a single
 * OnViewClickListener through setOnClickListener, and until then every control is silently
 * ignored. The flash control is a CheckBox, so it reports on or off from its checked state rather
 * than a plain tap. hideFlash and showFlash only change that control's visibility.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.view.OnViewClickListener;

public class AnchorBottomView extends RelativeLayout {

    private CheckBox flashCheckBox;
    private ImageView cameraImage;
    private ImageView settingImage;
    private ImageView shareImage;

    /**
     * Single receiver for every action in this bar; while null, taps and flash toggles are dropped
     * instead of failing.
     */
    private OnViewClickListener clickListener;

    /**
     * Action codes passed as the second argument of OnViewClickListener.onClick; the receiver
     * tells controls apart only by these, so they must stay distinct within this class.
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_SETTING = 2;
    public static final int ACTION_CAMERA = 3;
    public static final int ACTION_FLASH_ON = 4;
    public static final int ACTION_FLASH_OFF = 5;

    public AnchorBottomView(Context context) {
        super(context);
        // Both constructors inflate first and then wire listeners, because initViews looks up
        // children that exist only after inflation.
        inflate(context, R.layout.layout_liveplay_anchorbottom, this);
        initViews();
    }

    public AnchorBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_liveplay_anchorbottom, this);
        initViews();
    }

    private void initViews() {
        shareImage = (ImageView) findViewById(R.id.iv_share);
        cameraImage = (ImageView) findViewById(R.id.iv_camera);
        settingImage = (ImageView) findViewById(R.id.iv_setting);
        flashCheckBox = (CheckBox) findViewById(R.id.iv_flash);

        cameraImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view, ACTION_CAMERA);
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

        settingImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view, ACTION_SETTING);
                }
            }
        });

        // A checked-change listener also fires when setChecked is called from code, so the
        // receiver hears programmatic flash changes too.
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Checked maps to ACTION_FLASH_ON (4), unchecked to ACTION_FLASH_OFF (5).
                int action = isChecked ? ACTION_FLASH_ON : ACTION_FLASH_OFF;
                if (clickListener != null) {
                    clickListener.onClick(compoundButton, action);
                }
            }
        });
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets this bar's
     * action receiver without touching the standard click listener; a later call replaces the
     * earlier receiver.
     */
    public void setOnClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void hideFlash() {
        // GONE removes the toggle from layout; its checked state is kept and reappears with
        // showFlash.
        flashCheckBox.setVisibility(View.GONE);
    }

    public void showFlash() {
        flashCheckBox.setVisibility(View.VISIBLE);
    }

}
