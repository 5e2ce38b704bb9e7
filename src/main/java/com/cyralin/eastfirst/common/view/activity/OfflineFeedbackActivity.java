/*
 * Collects a feedback text and an optional contact from two fields and posts them, with device
 * details, to URL_FEEDBACK_SUGGEST. The title bar's right button calls submit. submit checks the
 * text, sends the request asynchronously, and closes the screen only when the HTTP response is
 * successful.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.domain.model.FeedbackInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.hktoutiao.toutiao.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 反馈页：the user's problem and contact, sent to the feedback server (postFeedback). Opened from
 * the H5 pages and from the recharge prompt ("from_type" type_dfd_charge: a recharge problem).
 */
public class OfflineFeedbackActivity extends BaseActivity {

    private EditText contentText;
    private EditText contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_feedback);
        contentText = (EditText) findViewById(R.id.et_feedback);
        contactText = (EditText) findViewById(R.id.et_contact);
        // A from_type of type_dfd_charge changes only the hint; submission works the same way.
        if ("type_dfd_charge".equals(getIntent().getStringExtra("from_type"))) {
            contentText.setHint(R.string.feedback_charge_hint);
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getString(R.string.feedback_title));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getString(R.string.feedback_submit));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected with a
        // toast before any request is sent.
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showToast(getString(R.string.feedback_empty));
            return;
        }
        // The contact may be empty; it is sent as entered, after trimming.
        String contact = contactText.getText().toString().trim();
        // The contact value is passed twice, as the second and the last argument of postFeedback.
        // The OS release, device model and app version are sent between them.
        RetrofitFactory.createService(ApiService.class).postFeedback(AppConstants.URL_FEEDBACK_SUGGEST,
                content, contact, Build.VERSION.RELEASE, DeviceUtils.getDeviceModel(),
                DeviceUtils.getAppVersion(this), contact).enqueue(new Callback<FeedbackInfo>() {
            @Override
            public void onResponse(Call<FeedbackInfo> call, Response<FeedbackInfo> response) {
                // Success means an HTTP 2xx status; the FeedbackInfo body is not inspected. On any
                // other status the screen stays open with the user's text, so they can submit
                // again.
                if (response.isSuccessful()) {
                    CommonUtils.showToast(getString(R.string.feedback_success));
                    finish();
                } else {
                    CommonUtils.showToast(getString(R.string.feedback_failure));
                }
            }

            @Override
            public void onFailure(Call<FeedbackInfo> call, Throwable t) {
                // Network or conversion failures give the same toast as a rejected response, and
                // the screen stays open.
                CommonUtils.showToast(getString(R.string.feedback_failure));
            }
        });
    }
}
