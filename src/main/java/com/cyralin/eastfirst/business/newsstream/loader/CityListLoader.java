package com.cyralin.eastfirst.business.newsstream.loader;

import android.os.Handler;
import android.os.Looper;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.newsstream.callback.CityListCallback;
import com.cyralin.eastfirst.common.database.CityDao;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Reads all cities from the city database off the main thread, with the hot cities of the
 * hot_cities array, and reports on the main thread; no city at all is a failure.
 */
public class CityListLoader {

    public void load(final CityListCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CityModel> cities = CityDao.getInstance(CommonUtils.getContext()).getAllCities();
                final List<String> hotCities = Arrays.asList(
                        CommonUtils.getContext().getResources().getStringArray(R.array.hot_cities));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cities == null || cities.isEmpty()) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(cities, hotCities);
                        }
                    }
                });
            }
        }).start();
    }
}
