/*
 * Checks which news TopNewsLoader returns as related to an article. Three items with type
 * "related_test" are added to the store's "news" array, the middle one with an empty miniimg list.
 * The loader is then asked for that type for an article whose URL none of them has, through a
 * DataCallback that collects its result. The test polls the main looper until the callback has
 * run, then checks the count and order of the returned items.
 */
package com.cyralin.eastfirst.business.newsdetail.topnews.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TopNewsLoaderTest {

    /**
     * lbimg always holds one 228×152 image; with withMiniimg the very same array is added as
     * miniimg, otherwise an empty one. The date field varies with the rowkey's length so the three
     * items differ.
     */
    private static JsonObject item(String rowkey, boolean withMiniimg) {
        JsonObject n = new JsonObject();
        n.addProperty("rowkey", rowkey);
        n.addProperty("type", "related_test");
        n.addProperty("topic", "相关" + rowkey);
        n.addProperty("source", "来源");
        n.addProperty("date", "2026-12-1" + rowkey.length());
        n.addProperty("url", "https://mini.news.example/mobile/" + rowkey + ".html");
        n.addProperty("ispicnews", 0);
        n.addProperty("preload", 0);
        n.addProperty("hotnews", 0);
        n.addProperty("isnxw", 0);
        n.addProperty("isJian", 0);
        n.addProperty("isvideo", 0);
        n.addProperty("recommendtype", "");
        n.addProperty("topic_gbk", "");
        n.addProperty("source_gbk", "");
        JsonObject image = new JsonObject();
        image.addProperty("src", "https://images.example/news/" + rowkey + ".png");
        image.addProperty("imgwidth", 228);
        image.addProperty("imgheight", 152);
        JsonArray images = new JsonArray();
        images.add(image);
        n.add("lbimg", images);
        n.add("miniimg", withMiniimg ? images : new JsonArray());
        return n;
    }

    @Test
    public void relatedNewsKeepsOnlyItemsWithBothImageLists() throws Exception {
        Store store = StandInServers.start();
        JsonArray news = store.array("news");
        news.add(item("r1", true));
        news.add(item("r22", false));
        news.add(item("r333", true));

        TopNewsInfo article = new TopNewsInfo();
        // A URL none of the three items has, so no item shares the article's own address.
        article.setUrl("https://mini.news.example/mobile/other.html");
        // A failure is recorded as the string "failure", so the cast to List below would throw
        // instead of comparing sizes.
        final List<Object> results = new ArrayList<>();
        new TopNewsLoader().load(RuntimeEnvironment.getApplication(), article, "related_test", new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        // Up to 500 rounds of 10 ms; the main looper is idled each round so a callback posted to
        // it can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<?> related = (List<?>) results.get(0);
        // r22, built without miniimg, is left out, so two of the three remain.
        assertEquals(2, related.size());
        // The order is asserted as well: r333, added last, comes first.
        assertEquals("相关r333", ((TopNewsInfo) related.get(0)).getTopic());
    }
}
