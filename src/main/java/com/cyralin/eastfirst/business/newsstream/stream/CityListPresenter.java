/*
 * Loads the city list and the device's current city for the city picker, handing each result to
 * the view given to the constructor. Location results also update the shared
 * AppConfig.currentCity, so an empty lookup later falls back to the last city that was found.
 */
package com.cyralin.eastfirst.business.newsstream.stream;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.callback.CityListCallback;
import com.cyralin.eastfirst.business.newsstream.contract.CityListContract;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.business.newsstream.loader.CityListLoader;
import com.cyralin.eastfirst.business.newsstream.manager.LocationManager;

import java.util.List;

/**
 * 城市列表页面的Presenter实现类
 */
public class CityListPresenter implements CityListContract.Presenter {

    private CityListContract.View view;

    public CityListPresenter(CityListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadCityList() {
        // A new loader is made on each call; on success the full list and the hot-city names go to
        // the view as received.
        new CityListLoader().load(new CityListCallback() {
            @Override
            public void onSuccess(List<CityModel> list, List<String> hotCityList) {
                view.showCityList(list, hotCityList);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void locateCity(Context context, final int type) {
        LocationManager.getInstance(context).requestLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocated(String currentCityName) {
                String location = currentCityName;
                // An empty name shows the last stored city instead; a non-empty name replaces the
                // stored one, so the next empty result shows it.
                if (TextUtils.isEmpty(currentCityName)) {
                    location = AppConfig.currentCity;
                } else {
                    AppConfig.currentCity = location;
                }

                // type is handed back to the view unchanged with the location.
                view.showLocation(location, type);
            }
        });
    }

}
