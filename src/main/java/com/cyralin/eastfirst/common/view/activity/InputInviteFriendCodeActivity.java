/*
 * Shows the reward amounts from the "geter_money" and "sender_money" extras and reads an invite
 * code from the text field. On submit it posts the code with the logged-in account id and the
 * "from" extra to the master-code URL. The server's "msg" is toasted whatever the outcome, and the
 * screen finishes only when "status" is true. An empty code is refused before any request is made.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequest;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequestCallback;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写邀请码: the red bag's way in ("geter_money" and "sender_money" are what the user and the
 * friend get). The code typed is sent with the account; the servers' answer is shown, and the
 * screen closes once the code is taken.
 */
public class InputInviteFriendCodeActivity extends BaseActivity {

    /**
     * Kept as a field so that each click of the submit button reads the field's current text.
     */
    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.invite_code_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_invite_money)).setText(getString(R.string.invite_code_money,
                getIntent().getStringExtra("geter_money"), getIntent().getStringExtra("sender_money")));
        codeText = findViewById(R.id.et_invite_code);
        findViewById(R.id.tv_invite_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a code of only spaces count as empty, so it is refused in submit.
                submit(codeText.getText().toString().trim());
            }
        });
    }

    private void submit(String code) {
        // Empty input only shows the prompt toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast("请输入邀请码");
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", LoginHelper.getInstance(this).getAccid()));
        params.add(new BasicNameValuePair("code", code));
        // The "from" value is passed straight through from the starting intent; if that extra is
        // absent, the parameter's value is null.
        params.add(new BasicNameValuePair("from", getIntent().getStringExtra("from")));
        new SimpleHttpRequest(this, AppConstants.URL_TYPE_MASTER_CODE, params).send(
                new SimpleHttpRequestCallback(getApplicationContext(), null) {
                    @Override
                    public void handleResponse(JSONObject json) throws JSONException {
                        // The message is shown before status is checked, so both a rejection
                        // reason and a success text reach the user. A missing "msg" or "status"
                        // key throws JSONException out of handleResponse.
                        CommonUtils.showToast(json.getString("msg"));
                        // Only a true status closes the screen, so after a refused code the user
                        // can correct it and submit again.
                        if (json.getBoolean("status")) {
                            finish();
                        }
                    }
                });
    }
}
