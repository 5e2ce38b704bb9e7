/*
 * Reuses the parent's WebView set-up and then loads the commission details page for the signed-in
 * account.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * The account's commission details, first page (AppConstants.URL_COMMISSION_DETAIL_PAGE).
 */
public class DivideRewardDetailsActivity extends IntegralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate creates webView, so it must run first; the loadUrl below then
        // replaces anything the parent loaded.
        super.onCreate(savedInstanceState);
        LoginInfo loginInfo = LoginHelper.getInstance(this).getLoginInfo(this);
        // With no login info the id "0" is used, so the page URL ends in "1?accid=0".
        String accid = loginInfo == null ? "0" : loginInfo.getAccid();
        webView.loadUrl(AppConstants.URL_COMMISSION_DETAIL_PAGE + "1?accid=" + accid);
    }
}
