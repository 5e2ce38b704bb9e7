/*
 * Checks that CityListPresenter.locateCity, run under Robolectric with no location set up, reports
 * the city held in AppConfig.currentCity to showLocation along with the type it was given. The
 * report arrives asynchronously, so the test polls while idling the main looper. An @After step
 * clears the city.
 */
package com.cyralin.eastfirst.business.newsstream.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.contract.CityListContract;
import com.cyralin.eastfirst.common.domain.model.CityModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityListPresenterTest {

    /** The city set here is not left to later tests (the channel request carries it). */
    @After
    public void noCity() {
        AppConfig.currentCity = "";
    }

    @Test
    public void withoutAPositionTheKnownCityIsShownWithTheCallersType() throws Exception {
        final List<String> shown = new ArrayList<>();
        // Only showLocation is recorded, as "city/type", so one string assertion checks both
        // values.
        CityListPresenter presenter = new CityListPresenter(new CityListContract.View() {
            @Override
            public void showCityList(List<CityModel> cities, List<String> hotCities) {
            }

            @Override
            public void showLocation(String cityName, int type) {
                shown.add(cityName + "/" + type);
            }
        });
        AppConfig.currentCity = "深圳";

        // The 3 given here must come back unchanged in the report.
        presenter.locateCity(RuntimeEnvironment.getApplication(), 3);
        // Polls up to 100 times at 10 ms each, about one second in all. Each pass idles the main
        // looper so posted callbacks run, and the loop stops at the first report.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // "[深圳/3]" is how a one-element list prints, so this also proves that exactly one report
        // was made.
        assertEquals("[深圳/3]", shown.toString());
    }
}
