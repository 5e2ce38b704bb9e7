package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * 充值页：the recharge page, or the pay page of an order given as the extra "url" (type 2, Alipay).
 * With "needNoDisplay" the installed Alipay client takes the order and no page is shown. The
 * caller learns the outcome afterwards (PayHelper.handleRechargeResult, a balance query).
 */
public class RechargeActivity extends NewsDetailHardwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("needNoDisplay", false)) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("alipays://platformapi/startApp?" + getIntent().getStringExtra("url"))));
            finish();
        }
    }

    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            return AppConstants.URL_LIVE_RECHARGE;
        }
        // type 2: the extra is an Alipay order (a query string), paid on the pay page
        return getIntent().getIntExtra("type", 0) == 2 ? AppConstants.URL_LIVE_RECHARGE + "?" + url : url;
    }
}
