/*
 * Lets the user edit a sign text passed in under EXTRA_SIGN and returns the edited text as the
 * activity result. onCreate sets the theme, reads the extra into sign, and then initViews fills
 * the field and a length counter and attaches a watcher. The watcher rewrites the counter as the
 * current length over 40 after each change; this code only displays that figure and does not cut
 * input at 40. Save returns RESULT_OK with the text only when the field is non-empty.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;

public class LiveModifySignActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView countText;
    private RelativeLayout editLayout;
    private EditText editText;

    /**
     * Starts as an empty string so that initViews can call sign.length() and setText safely when
     * no extra was given.
     */
    private String sign = "";

    public static final String EXTRA_SIGN = "sign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.nightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }

        setContentView(R.layout.activity_modify_sign);
        CommonUtils.applyDefaultStatusBar(this);
        loadSign();
        initViews();
    }

    private void loadSign() {
        if (getIntent() == null) {
            // finish() does not stop onCreate, so initViews still runs afterwards with sign left
            // as "".
            finish();
        } else {
            // A user without a sign yet is handed null: the field keeps "".
            String extra = getIntent().getStringExtra(EXTRA_SIGN);
            if (extra != null) {
                sign = extra;
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_sign));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // Empty text keeps the screen open with no result, so the caller's sign is never
                // replaced by an empty one through this screen.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SIGN, editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        countText = (TextView) findViewById(R.id.tv_number);
        // Shows the starting length, for example a 12-character sign reads 12/40; after this the
        // watcher keeps the counter current.
        countText.setText(sign.length() + "/40");
        editText = (EditText) findViewById(R.id.editText);
        // Set before bindListeners adds the watcher, so this initial text fires no counter update;
        // the line above already covers it.
        editText.setText(sign);
        editLayout = (RelativeLayout) findViewById(R.id.layout_edit);
        applyTheme();
        bindListeners();
    }

    private void applyTheme() {
        if (AppConfig.nightMode) {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.font_list_item_title_night));
            editLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
            editText.setTextColor(getResources().getColor(R.color.color_6));
            editText.setHintTextColor(getResources().getColor(R.color.color_3));
            // In each mode the counter uses the same color as the hint text.
            countText.setTextColor(getResources().getColor(R.color.color_3));
        } else {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_1));
            editLayout.setBackgroundColor(getResources().getColor(R.color.white));
            editText.setTextColor(getResources().getColor(R.color.color_1));
            editText.setHintTextColor(getResources().getColor(R.color.color_7));
            countText.setTextColor(getResources().getColor(R.color.color_7));
        }
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // editable.length() counts Java chars, so a character outside the Basic
                // Multilingual Plane adds 2 to the count.
                countText.setText(editable.length() + "/40");
            }
        });
    }
}
