package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The key that signed requests carry. It is fetched from the key server, kept in the prefs, and
 * fetched again when a server answers that the key it got is stale (keystatus 0).
 */
public class CloudKeyInteractor {
    private static final String PREF_KEY = "cloud_key";
    private static CloudKeyInteractor instance;

    private CloudKeyInteractor() {
    }

    public static synchronized CloudKeyInteractor getInstance() {
        if (instance == null) {
            instance = new CloudKeyInteractor();
        }
        return instance;
    }

    /** The last key fetched, or "" before the first fetch. */
    public String getKey() {
        return EastnewsPrefs.getString(CommonUtils.getContext(), PREF_KEY, "");
    }

    /** Fetches a new key in the background. */
    public void fetchCloudKey() {
        refreshKey(new DefaultSubscriber<String>());
    }

    /**
     * Fetches a new key and stores it; the subscriber gets the key, then completion, on the main
     * thread, or the error.
     */
    public void refreshKey(Subscriber<String> subscriber) {
        RetrofitFactory.createStringService(ApiService.class).getPlainString(AppConstants.URL_GET_KEY)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String body) {
                        try {
                            String key = new JSONObject(body).getString("key");
                            EastnewsPrefs.putString(CommonUtils.getContext(), PREF_KEY, key);
                            return key;
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
