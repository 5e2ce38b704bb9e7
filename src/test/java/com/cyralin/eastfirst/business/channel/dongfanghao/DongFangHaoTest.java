/*
 * Robolectric tests of the DongFangHao screens, each built on a bare Activity made in setUp. The
 * first test calls DongFangHaoTitlePresenter.loadFirstLevel against the servers StandInServers
 * starts and records what its View callbacks receive. The second parses twelve accounts from JSON
 * built in the test and feeds them to a SubscribeHeadView. It then clicks the first grid item's
 * subscribe button and checks that item, the message posted through the MessageNotifier singleton,
 * and the dialog shown. Both tests block in waitFor until their result list is no longer empty.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.dongfanghao.mvp.DongFangHaoTitleContract;
import com.cyralin.eastfirst.business.channel.dongfanghao.presenter.DongFangHaoTitlePresenter;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeHeadView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hktoutiao.toutiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The DongFangHao (subscription accounts) screens: the categories from the servers, and
 * subscribing to a recommended account from the header grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DongFangHaoTest {

    /**
     * A plain Robolectric Activity, rebuilt before every test, that serves as the context for the
     * presenter and the header view.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Points AppConfig at this run's application before any screen code is built in setUp or
        // in the tests.
        AppConfig.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 s), and stops as soon as the list has an
     * entry. Idling the main looper on each pass runs the callbacks the code under test posts to
     * it. On time-out it returns quietly and leaves the failure to the assertions.
     */
    private static void waitFor(List<?> answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCategoriesComeFromTheServersOnceTheCloudKeyIsFetched() throws Exception {
        StandInServers.start();
        // Each callback adds one entry, so the list's size counts how many answers the presenter
        // gave.
        final List<List<DongFangHaoSubscribeFirstLevelInfo>> answer = new ArrayList<>();
        DongFangHaoTitlePresenter presenter = new DongFangHaoTitlePresenter(activity, new DongFangHaoTitleContract.View() {
            public void showFirstLevel(List<DongFangHaoSubscribeFirstLevelInfo> list) {
                answer.add(list);
            }

            public void showFirstLevelEmpty() {
                // Not shown while the cloud key is refreshed: the request is sent again.
            }

            public void showFirstLevelError() {
                // An error adds an empty list so the wait ends at once; answer.get(0).get(0) below
                // then fails with an index error instead of after the full time-out.
                answer.add(new ArrayList<DongFangHaoSubscribeFirstLevelInfo>());
            }

            public void showSecondLevel(List<DongFangHaoSubscribeSecondLevelInfo> list, String id) {
            }

            public void showNoMoreSecondLevel(String id) {
            }

            public void showSecondLevelError(String id) {
            }
        });

        presenter.loadFirstLevel();
        waitFor(answer);

        // Exactly one entry means the presenter answered once, with no extra error or retry
        // reaching the view.
        assertEquals(1, answer.size());
        DongFangHaoSubscribeFirstLevelInfo first = answer.get(0).get(0);
        assertEquals("keji", first.getMaintype_pinyin());
        assertFalse(first.getSub_list().isEmpty());
    }

    @Test
    public void subscribingFromTheHeaderGridFlipsTheAccountAndTellsTheOtherScreens() throws Exception {
        // For i = 0 this appends {"id":"dfh0","maintype":"号0","isdy":0,"dycount":3}; a comma goes
        // before every entry but the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 12; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"dfh").append(i).append("\",\"maintype\":\"号")
                    .append(i).append("\",\"isdy\":0,\"dycount\":3}");
        }
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // DongFangHaoSubscribeSecondLevelInfo objects and not maps.
        List<DongFangHaoSubscribeSecondLevelInfo> accounts = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<List<DongFangHaoSubscribeSecondLevelInfo>>() {
                }.getType());
        final List<NotifyMsgEntity> posted = new ArrayList<>();
        // Every NotifyMsgEntity posted while the test runs is gathered here, to be checked after
        // the click.
        MessageNotifier.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                posted.add((NotifyMsgEntity) arg);
            }
        });
        SubscribeHeadView head = new SubscribeHeadView(activity);
        head.setGridList(accounts);
        GridView grid = (GridView) head.findViewById(R.id.gridView);
        // Twelve accounts are given, but the grid's adapter reports only six.
        assertEquals(6, grid.getAdapter().getCount());
        // Passing null as the recycled view makes the adapter inflate a fresh item for position 0,
        // the first account, dfh0.
        View item = grid.getAdapter().getView(0, null, grid);

        item.findViewById(R.id.tv_dfh_subscribe).performClick();
        waitFor(posted);

        // Read back from the adapter rather than from the accounts list, so the flipped flag is
        // the one the grid itself holds.
        DongFangHaoSubscribeSecondLevelInfo first = (DongFangHaoSubscribeSecondLevelInfo) grid.getAdapter().getItem(0);
        assertEquals(1, first.getIsdy());
        // The first posted message carries code 172 and the subscribed account's id as its data.
        assertEquals(172, posted.get(0).getCode());
        assertEquals("dfh0", posted.get(0).getData());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
