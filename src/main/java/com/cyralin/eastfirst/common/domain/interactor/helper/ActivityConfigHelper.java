/*
 * Fetches the registration-activity configuration and turns the reply into an integer result code
 * for the caller's subscriber. The request runs on the shared thread-pool scheduler, parsing runs
 * on the computation scheduler, and the subscriber is notified on the Android main thread. On a
 * successful reply the parse step writes the activity flags and the raw config string into
 * EastnewsPrefs, so those preferences are updated before the subscriber sees the code.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.AppLogSubscriber;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 注册活动信息
 */

public class ActivityConfigHelper {

    public void activityConfig(BackgroundTask<Integer> background) {
        // A null argument is replaced with an AppLogSubscriber, so the chain always ends in a
        // subscriber.
        if (background == null) {
            background = new AppLogSubscriber<Integer>();
        }
        String url = AppConstants.regActiveUrl;

        //请求服务器
        RetrofitFactory.createStringService(ApiService.class).getPlainString(url)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .observeOn(Schedulers.computation())
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {

                        return parseStatus(s);

                    }

                    // Returns 0 when status is true and the preferences were written, and also 0
                    // when status is false and nothing is written. Returns 1 only on a
                    // JSONException, such as a missing "config" or "show_s_window" key. Every key
                    // is read before the first preference write, so a parse failure leaves the
                    // preferences untouched.
                    private Integer parseStatus(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean isSuccess = jsonObject.getBoolean("status");
                            if (isSuccess) {

                                String configStr = jsonObject.getString("config");
                                JSONObject configJson = new JSONObject(configStr);
                                boolean activity = configJson.getBoolean("show_s_window");
                                // Both "contril_dialog" and "is_Activity_Time" receive isSuccess,
                                // which is always true inside this branch. "is_Activity_NeedShow"
                                // takes the show_s_window value.
                                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "contril_dialog", Boolean.valueOf(isSuccess));
                                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_Activity_Time", Boolean.valueOf(isSuccess));
                                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_Activity_NeedShow", Boolean.valueOf(activity));
                                // The config text is stored exactly as received, not re-serialized
                                // from configJson.
                                EastnewsPrefs.putString(CommonUtils.getContext(), "config", configStr);
                            }
                            return 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return 1;
                        }

                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(background);


    }


}
