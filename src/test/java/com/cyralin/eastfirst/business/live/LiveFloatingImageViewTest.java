/*
 * Puts a ListView and a LiveFloatingImageView into an activity's window, binds the button to the
 * list, and replays short touch swipes on the list, reading the button's translationY after each.
 * swipe dispatches a down and one move event, then runs two seconds of the main looper so any
 * animation finishes first. A 10-pixel upward drag leaves the button in place, a 50-pixel upward
 * drag moves it down by its 56-pixel height, and a 50-pixel downward drag brings it back.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.business.live.view.widget.LiveFloatingImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The live entry button slides out while the list is swiped up and back on a swipe down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveFloatingImageViewTest {

    private static void swipe(ListView list, float fromY, float toY) {
        // Both events share the same down time; the move is stamped 10 ms later, at the same x of
        // 10.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, toY, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(move);
        // idleFor advances the main looper's clock by two seconds, running animation frames up to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void buttonFollowsTheSwipeDirection() {
        // animations run on views shown in a window
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ListView list = new ListView(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 600));
        LiveFloatingImageView button = new LiveFloatingImageView(activity);
        root.addView(button, new FrameLayout.LayoutParams(56, 56));
        activity.setContentView(root);
        // The layout pass runs before the button is bound to the list.
        shadowOf(Looper.getMainLooper()).idle();
        button.bindToListView(list);

        swipe(list, 300, 290);
        // From y 300 to 290 is only 10 pixels upward, which leaves the button at 0.
        assertEquals(0f, button.getTranslationY(), 0.01f);

        swipe(list, 300, 250);
        // From 300 to 250 is 50 pixels upward; the 56 expected equals the button's layout height,
        // so it slides fully out.
        assertEquals(56f, button.getTranslationY(), 0.01f);

        swipe(list, 300, 350);
        // A downward drag of 50 pixels returns the button to 0.
        assertEquals(0f, button.getTranslationY(), 0.01f);
    }
}
