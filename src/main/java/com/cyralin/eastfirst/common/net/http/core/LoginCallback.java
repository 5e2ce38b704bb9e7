package com.cyralin.eastfirst.common.net.http.core;

import android.app.Dialog;
import android.content.Context;

import com.cyralin.eastfirst.common.http.client.HttpCallback;

/**
 * Outcome of a request or a login shown with a progress dialog: every outcome closes the dialog
 * (when one is given and showing). Subclasses override the outcomes they act on; each returns
 * whether it was handled. As an HttpCallback, an answer is onSuccess() and a failure is
 * handleFailure(); a login's onLoginSuccess / onLoginFailure default to onSuccess / onFailure.
 */
public class LoginCallback implements HttpCallback {

    protected Context mContext;

    private Dialog mDialog;

    public LoginCallback(Context context, Dialog dialog) {
        this.mContext = context;
        this.mDialog = dialog;
    }

    @Override
    public void onSuccess(String response) {
        onSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        handleFailure();
    }

    public boolean onSuccess() {
        return dismissDialog();
    }

    public boolean onFailure() {
        return dismissDialog();
    }

    public boolean onFailure(int code) {
        return onFailure();
    }

    public boolean handleFailure() {
        return onFailure();
    }

    public boolean onException() {
        return dismissDialog();
    }

    public boolean onError() {
        return dismissDialog();
    }

    public boolean onLoginSuccess(Object data) {
        return onSuccess();
    }

    public boolean onLoginFailure(int code) {
        return onFailure(code);
    }

    private boolean dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        return true;
    }
}
