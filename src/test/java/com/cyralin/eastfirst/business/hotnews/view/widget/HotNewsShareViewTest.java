/*
 * Checks HotNewsShareView.setupShareState with a listener that logs each callback name into
 * events. With a first argument of 1 the share hint stays invisible. With 0 it becomes visible and
 * reports onContentShown. Clicks on the share icon and then on the hint reach the listener in that
 * order, and the hint hides after its own click.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotNewsShareViewTest {

    @Test
    public void firstRowShowsTheHintAndClicksReachTheListener() {
        final List<String> events = new ArrayList<>();
        HotNewsShareView view = new HotNewsShareView(RuntimeEnvironment.getApplication());
        HotNewsShareView.ShareListener listener = new HotNewsShareView.ShareListener() {
            @Override public void onContentShown(View v) { events.add("shown"); }
            @Override public void onShareClick() { events.add("share"); }
            @Override public void onContentClick() { events.add("content"); }
        };
        View content = view.findViewById(R.id.tv_share_content);

        view.setupShareState(1, listener, true);
        assertEquals(View.INVISIBLE, content.getVisibility());

        // Calling setupShareState again on the same view with 0 is what makes the hint show and
        // produces the "shown" event.
        view.setupShareState(0, listener, true);
        assertEquals(View.VISIBLE, content.getVisibility());
        view.findViewById(R.id.iv_share).performClick();
        content.performClick();

        // The content click both hides the hint and adds "content", giving the three events in the
        // order shown, share, content.
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals("[shown, share, content]", events.toString());
    }
}
