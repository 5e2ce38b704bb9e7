package com.cyralin.eastfirst.business.newsstream.contract;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.CityModel;

import java.util.List;

/**
 * The city list page: all cities and the hot ones, and locating the user's city. type is handed
 * back with the location unchanged.
 */
public interface CityListContract {

    interface View {
        void showCityList(List<CityModel> cities, List<String> hotCities);

        void showLocation(String cityName, int type);
    }

    interface Presenter {
        void loadCityList();

        void locateCity(Context context, int type);
    }
}
