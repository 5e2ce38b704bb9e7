package com.cyralin.eastfirst.business.newsstream.callback;

import com.cyralin.eastfirst.common.domain.model.CityModel;

import java.util.List;

/**
 * The outcome of loading the city list.
 */
public interface CityListCallback {
    void onSuccess(List<CityModel> cities, List<String> hotCities);

    void onFailure();
}
