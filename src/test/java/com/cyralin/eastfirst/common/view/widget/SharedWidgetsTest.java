/*
 * Drives the shared XListView and CommonDialog under Robolectric inside a bare Activity. Each list
 * test builds a three-row list whose listener appends "refresh" or "more" to calls, triggers it
 * through its footer view or autoRefresh, and compares what was recorded. The load-more test
 * checks three things: a click fires nothing until setPullLoadEnable(true), it fires once until
 * stopLoadMore re-arms it, and it fires nothing once disabled. The dialog test clicks both buttons
 * of the latest shown dialog and checks the ids its listener received.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list paging and the permission dialog that the live, hot-news and contact-sync screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedWidgetsTest {

    /**
     * Listener calls in the order they arrive; JUnit builds a new test instance per test method,
     * so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private XListView listWithThreeRows(Activity activity) {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        return list;
    }

    /**
     * Asks the list's adapter for the view at its last position and clicks that as the load-more
     * footer, so the test relies on the list placing its footer after the three rows.
     */
    private static View footerOf(XListView list) {
        return (View) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, (ViewGroup) list);
    }

    @Test
    public void loadMoreRunsOnceUntilStoppedAndOnlyWhileEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = listWithThreeRows(activity);
        View footer = footerOf(list);

        footer.performClick();
        assertEquals(Arrays.asList(), calls);

        list.setPullLoadEnable(true);
        footer.performClick();
        // A second click while loading adds nothing: there is only one "more" until stopLoadMore.
        footer.performClick();
        assertEquals(Arrays.asList("more"), calls);

        list.stopLoadMore();
        footer.performClick();
        assertEquals(Arrays.asList("more", "more"), calls);

        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, calls.size());
    }

    @Test
    public void autoRefreshShowsTheHeaderUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = listWithThreeRows(activity);

        list.autoRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
        // The header stays open at 60 dp converted to pixels and truncated: at density 1.5 that is
        // 90.
        assertEquals((int) (60 * activity.getResources().getDisplayMetrics().density), list.getHeadVisibleHeight());

        list.stopRefresh();
        assertEquals(0, list.getHeadVisibleHeight());

        list.setPullRefreshEnable(false);
        // With refresh disabled, autoRefresh calls no listener, so the count stays at the one
        // earlier refresh.
        list.autoRefresh();
        assertEquals(1, calls.size());
    }

    @Test
    public void permissionDialogReportsWhichButtonWasPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> ids = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.builder().setCancleable(true).setCanceledOnTouchOutside(true)
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClickListener(int id) {
                        ids.add(id);
                    }
                }).setOnclickListener().show();

        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.text_right).performClick();
        shown.findViewById(R.id.text_left).performClick();
        // Each click hands the clicked view's id to the listener, in click order.
        assertEquals(Arrays.asList(R.id.text_right, R.id.text_left), ids);

        dialog.disMiss();
        assertEquals(false, shown.isShowing());
        // Runs whatever the dismissal left queued on the main looper before the test ends.
        shadowOf(activity.getMainLooper()).idle();
    }
}
