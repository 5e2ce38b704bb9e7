/*
 * Asks the server whether the signed-in account has a red packet to take. It posts the account id,
 * runs the request on the io scheduler and delivers the integer "code" of the JSON reply to the
 * callback on the main thread. Only one request is held at a time, because load cancels the
 * previous subscription first. A failed request reaches no callback.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.eastfirst.common.base.callback.DataCallback;
import com.cyralin.eastfirst.common.base.callback.DataResult;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Whether the account has a red packet to take (the server's code: 1 = yes).
 */
public class RedPacketInteractor {

    private final Context context;
    private Subscription subscription;

    public RedPacketInteractor(Context context) {
        this.context = context;
    }

    public void load(final DataCallback<DataResult> callback) {
        cancel();
        Map<String, String> params = new HashMap<String, String>();
        // getAccid returns "" when no one is signed in, and that value is sent as is.
        params.put("accid", LoginHelper.getInstance(context).getAccid());
        subscription = RetrofitFactory.createStringService(ApiService.class)
                .postFieldMapForString(ApiUrls.hongbaoSendUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // optInt gives 0 when "code" is missing or not a number. A reply that
                            // is not JSON, or an exception from onData itself, is printed, and the
                            // callback gets nothing.
                            callback.onData(new DataResult(new JSONObject(s).optInt("code")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Unsubscribing stops a pending reply from reaching the callback; calling it again is harmless
     * because the field is cleared.
     */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
