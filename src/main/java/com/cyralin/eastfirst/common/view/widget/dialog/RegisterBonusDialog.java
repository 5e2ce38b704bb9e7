/*
 * Builds a dialog whose only content is a WebView loading a given url, full width and as tall as
 * the page content. The constructor is private, so dialogs come only from Builder, which holds the
 * context and the url.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The register-bonus activity's dialog: the activity's page (the config's url2) in a web view.
 */
public class RegisterBonusDialog extends Dialog {

    private RegisterBonusDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static class Builder {

        private final Context context;
        private String url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The url is whatever setUrl last stored and is read only here, so later setUrl calls
         * don't change a dialog already created.
         */
        public RegisterBonusDialog create() {
            return new RegisterBonusDialog(context, url);
        }
    }
}
