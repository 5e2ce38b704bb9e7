package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.hktoutiao.toutiao.R;

/**
 * The phone verification screen that the red bag, the register bonus and NewsNavigator open with a
 * "type". The verification itself (a code sent by SMS) needs the code login's interactor, which
 * this build does not hold yet: the screen says so.
 */
public class SmsVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.sms_verify_unavailable);
        setContentView(message);
    }
}
