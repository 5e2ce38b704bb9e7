package com.cyralin.eastfirst.business.eastservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service page of the main screen: its tab opens it, and a web service opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagerTest {

    @Test
    public void servicesShowInGroupsOfThreeAndAWebServiceOpensItsPage() throws Exception {
        StandInServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_service).performClick();
        assertEquals(MainActivity.TAB_SERVICE, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Polls at most 500 times at 10 ms until the adapter has items, idling the main looper so
        // the loaded data is delivered.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle, so that any UI work posted alongside the last count change also runs.
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView only creates child views during layout, and nothing lays it out here, so
        // getChildAt would find no rows without these two calls.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // 生活服务 + 3 services, 资讯工具 + 1 service + 2 fillers that end its row.
        assertEquals(8, list.getAdapter().getItemCount());
        // Worked layout: 0 is the header 生活服务, 1–3 its services, 4 the header 资讯工具, 5 its one
        // service, and 6–7 fillers that complete the row of three.
        assertEquals("资讯工具", ((TextView) list.getChildAt(4)).getText().toString());
        // Child 1 is the first service under 生活服务, the weather page checked below.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.weather.example/", started.getStringExtra("url"));
        assertEquals("天气预报", started.getStringExtra("title"));
    }
}
