/*
 * Lets the user edit a nickname passed in under the EXTRA_NICKNAME extra and hands the edited text
 * back as the activity result. onCreate picks the day or night theme, reads the extra into
 * nickname, and then initViews builds the title bar, fills the field and attaches the text
 * watcher. While the user types, the watcher keeps the clear icon in step with the text and swaps
 * the input for its NumberUtils.sanitizeNickname form. Save returns RESULT_OK with the text only
 * when it is non-empty and countCharacters gives at least 2, while the back button finishes with
 * no result set.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;

public class LiveModifyNickNameActivity extends BaseActivity {
    private TitleBar titleBar;
    private ImageView deleteIcon;
    private LinearLayout editLayout;
    private EditText editText;

    /**
     * Initial value from the intent; it stays null when the extra is absent, and initViews then
     * hides the clear icon.
     */
    private String nickname;

    public static final String EXTRA_NICKNAME = "nickname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so that the chosen style is in effect when the
        // layout is inflated.
        if (AppConfig.nightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_modify_nick_name);
        CommonUtils.applyDefaultStatusBar(this);
        // loadNickname must run before initViews, which reads nickname to fill the field and
        // choose the clear icon's visibility.
        loadNickname();
        initViews();
    }

    private void loadNickname() {
        if (getIntent() != null) {
            this.nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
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
        titleBar.setTitelText(getResources().getString(R.string.live_nickname));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // Empty text, or a countCharacters result below 2, leaves the screen open with no
                // result; otherwise the caller receives the text under EXTRA_NICKNAME with
                // RESULT_OK.
                if (!TextUtils.isEmpty(editText.getText().toString()) && NumberUtils.countCharacters(editText.getText().toString()) >= 2) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_NICKNAME, editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The second left button is shown only when ActivityStack reports more than two
        // activities.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteIcon.setVisibility(TextUtils.isEmpty(nickname) ? View.GONE : View.VISIBLE);
        editText = (EditText) findViewById(R.id.editText);
        // The text is set before bindListeners adds the watcher, so the starting nickname is not
        // passed through sanitizeNickname.
        editText.setText(nickname);
        editLayout = (LinearLayout) findViewById(R.id.layout_edit);
        applyTheme();
        bindListeners();
    }

    private void applyTheme() {
        if (AppConfig.nightMode) {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.font_list_item_title_night));
            editLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
            editText.setTextColor(getResources().getColor(R.color.color_6));
            editText.setHintTextColor(getResources().getColor(R.color.color_3));
        } else {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_1));
            editLayout.setBackgroundColor(getResources().getColor(R.color.white));
            editText.setTextColor(getResources().getColor(R.color.color_1));
            editText.setHintTextColor(getResources().getColor(R.color.color_7));
        }
    }

    private void bindListeners() {
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires afterTextChanged, which hides this icon again because
                // the length is now 0.
                editText.setText("");
            }
        });

        editText.addTextChangedListener(textWatcher);
    }

    /**
     * onTextChanged records the whole new text, and afterTextChanged uses that copy both to toggle
     * the icon and to sanitize.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastText = charSequence.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }

            // Replace the input with its sanitized form when the two differ
            if (!TextUtils.isEmpty(lastText)) {
                // Calling setText inside afterTextChanged runs this watcher again with the
                // replacement text; the repeat stops once sanitizeNickname returns its input
                // unchanged, and an empty result leaves the typed text as it is.
                String newString = NumberUtils.sanitizeNickname(lastText);
                if (!TextUtils.isEmpty(newString) && !newString.equals(lastText)) {
                    editText.setText(newString);
                    // Puts the cursor after the last character of the replacement text so typing
                    // continues at the end.
                    editText.setSelection(newString.length());
                }
            }
        }
    };
}
