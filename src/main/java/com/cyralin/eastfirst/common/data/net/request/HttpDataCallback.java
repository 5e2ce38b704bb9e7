package com.cyralin.eastfirst.common.data.net.request;

import android.app.Dialog;
import android.content.Context;

import com.cyralin.eastfirst.common.net.http.DataCallback;

/**
 * A DataCallback shown with a progress dialog: each outcome closes the dialog (when one is given
 * and showing); onDataLoaded follows a success, onNetworkError a failure. Each returns whether it
 * was handled.
 */
public class HttpDataCallback implements DataCallback {

    protected Context context;

    private Dialog dialog;

    public HttpDataCallback(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        dismissDialog();
        onDataLoaded();
    }

    @Override
    public void onFailure() {
        dismissDialog();
        onNetworkError();
    }

    public boolean onDataLoaded() {
        return true;
    }

    public boolean onNetworkError() {
        return true;
    }

    public boolean onError(int errorCode) {
        dismissDialog();
        return true;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
