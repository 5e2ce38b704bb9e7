/*
 * Shows every city from CityListPresenter in a list that narrows as the user types, with the hot
 * cities on a line above it. The presenter fills the screen through showCityList and may pick a
 * city itself through showLocation, and a tap on a row picks one too. Either way chooseCity stores
 * the name in AppConfig.currentCity, returns it under CITY_KEY with RESULT_OK and closes the
 * screen.
 */
package com.cyralin.eastfirst.business.newsstream.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.contract.CityListContract;
import com.cyralin.eastfirst.business.newsstream.stream.CityListPresenter;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表：全部城市与热门城市，按城市名或拼音查找；选中的城市成为本地频道的城市。
 */
public class CityListActivity extends BaseActivity implements CityListContract.View {

    public static final String CITY_KEY = "city";

    /**
     * Every city from the last showCityList call; filter only reads it.
     */
    private final List<CityModel> cities = new ArrayList<>();
    /**
     * The cities now in the list, in the same order as the adapter's names, so a tapped row's
     * position indexes this list directly.
     */
    private final List<CityModel> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchEdit;
    private TextView hotText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        searchEdit = (EditText) findViewById(R.id.et_city_search);
        hotText = (TextView) findViewById(R.id.tv_city_hot);
        ListView list = (ListView) findViewById(R.id.lv_city_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(shown.get(position).getCityName());
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        // The load starts only after the adapter and views exist, since showCityList writes to
        // both.
        new CityListPresenter(this).loadCityList();
    }

    @Override
    public void showCityList(List<CityModel> cityList, List<String> hotCities) {
        cities.clear();
        cities.addAll(cityList);
        hotText.setText(getString(R.string.city_hot, TextUtils.join(" ", hotCities)));
        // Filtering again keeps whatever the user typed before the list arrived.
        filter();
    }

    @Override
    public void showLocation(String cityName, int type) {
        if (!TextUtils.isEmpty(cityName)) {
            // A non-empty located name closes the screen at once, without waiting for a tap; the
            // type is not read.
            chooseCity(cityName);
        }
    }

    /** The cities whose name holds the text, or whose pinyin or its initials start with it. */
    private void filter() {
        // Example: typed " BJ " becomes "bj", which matches a city whose initials lower-case to a
        // string starting with "bj", even if its name does not hold "bj". An empty text keeps
        // every city.
        String text = searchEdit.getText().toString().trim().toLowerCase(Locale.US);
        shown.clear();
        adapter.clear();
        for (CityModel city : cities) {
            if (text.isEmpty() || city.getCityName().contains(text)
                    || (city.getAllPY() != null && city.getAllPY().toLowerCase(Locale.US).startsWith(text))
                    || (city.getAllFirstPY() != null && city.getAllFirstPY().toLowerCase(Locale.US).startsWith(text))) {
                shown.add(city);
                adapter.add(city.getCityName());
            }
        }
    }

    private void chooseCity(String cityName) {
        AppConfig.currentCity = cityName;
        // The name goes both into the shared config and back to the caller under CITY_KEY.
        setResult(RESULT_OK, new Intent().putExtra(CITY_KEY, cityName));
        finish();
    }
}
