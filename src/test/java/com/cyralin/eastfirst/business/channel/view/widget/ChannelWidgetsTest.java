/*
 * Robolectric tests of HintDialog and PredicateArrayList from the channel widgets. dialog() builds
 * a HintDialog on a fresh Activity and sets a listener that records every callback, in order, into
 * the calls field. The two dialog tests click the shown buttons and compare calls. The third test
 * checks what removeAllMatchesAndAccept removes, what it passes to its consumer and in which
 * order, and that removeAllMatches returns false when nothing matches.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyralin.eastfirst.business.channel.view.widget.collection.PredicateArrayList;
import com.cyralin.eastfirst.business.channel.view.widget.function.Consumer;
import com.cyralin.eastfirst.business.channel.view.widget.function.Predicate;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel hint dialog and the predicate list of the channel widgets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelWidgetsTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test starts with an empty
     * record.
     */
    private final List<String> calls = new ArrayList<>();

    private HintDialog dialog() {
        // Each dialog gets its own freshly set-up Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HintDialog dialog = new HintDialog(activity);
        dialog.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        return dialog;
    }

    @Test
    public void hintDialogButtonsReachTheListener() {
        HintDialog dialog = dialog();
        // The buttons are looked up only after show.
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The callbacks arrive in click order, each exactly once.
        assertEquals(Arrays.asList("cancel", "confirm"), calls);
    }

    @Test
    public void forceModeLeavesOnlyTheSingleConfirm() {
        HintDialog dialog = dialog();
        dialog.setForceMode(true);
        dialog.show();

        // Force mode hides the normal button row and shows the single-button row instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_btn_force).getVisibility());
        dialog.findViewById(R.id.tv_force_confirm).performClick();
        // The force button calls onConfirm and nothing else.
        assertEquals(Arrays.asList("confirm"), calls);
    }

    @Test
    public void predicateListRemovesEveryMatchAndHandsThemOn() {
        PredicateArrayList<Integer> list = new PredicateArrayList<>();
        // Values above 2 are 3, 4 and 5, at indices 1, 2 and 4.
        list.addAll(Arrays.asList(1, 3, 4, 2, 5));
        final List<Integer> removed = new ArrayList<>();

        boolean any = list.removeAllMatchesAndAccept(new Predicate<Integer>() {
            @Override
            public boolean test(Integer value) {
                return value > 2;
            }
        }, new Consumer<Integer>() {
            @Override
            public void accept(Integer value) {
                removed.add(value);
            }
        });

        // true because at least one element matched.
        assertTrue(any);
        assertEquals(Arrays.asList(1, 2), list);
        // The consumer gets the removed values last-first, 5, 4, 3, the reverse of their order in
        // the list.
        assertEquals(Arrays.asList(5, 4, 3), removed);
        // Nothing above 2 is left, so the second removal finds no match and returns false.
        assertFalse(list.removeAllMatches(new Predicate<Integer>() {
            @Override
            public boolean test(Integer value) {
                return value > 2;
            }
        }));
    }
}
