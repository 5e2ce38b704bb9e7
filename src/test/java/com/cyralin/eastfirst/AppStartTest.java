/*
 * Drives the app's launch path in Robolectric against StandInServers: the launch intent builds
 * WelcomeActivity, and the activity it starts next is used to build MainActivity. The first test
 * polls the main looper until the view tree shows the default channels and the newest topic of the
 * first channel, both read from the server's store. It then taps a second tab and checks that
 * MainActivity.mainChannelType follows. The second test puts a route in the launch extras and
 * checks that MainActivity goes on to open MallAndHuodongActivity with that url. A @Before resets
 * singletons and static fields that earlier tests in the same JVM may have changed.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.oa.eastfirst.activity.WelcomeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The program's start: the launcher, through WelcomeActivity, to MainActivity with its presenter
 * running, with the stand-in of the app's servers answering. It prints what the main screen shows
 * (the README's start command runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A first start: no account signed in by an earlier test of this JVM. */
    @Before
    public void freshInstall() throws Exception {
        // Singletons.reset clears the cached instances of these classes, so login and channel
        // state from earlier tests cannot carry over.
        Singletons.reset(LoginHelper.class,
                com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager.class);
        // The channel a page of an earlier test left selected (a new process starts without one).
        PageHolder.page = 0;
        // Nor the city an earlier test chose for the local channel.
        AppConfig.currentCity = "";
    }

    @Test
    public void launcherReachesMainActivityWithPresenterRunning() throws Exception {
        Store store = StandInServers.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Shows that the launched activity runs under the application object that App.getInstance
        // returns.
        assertSame(App.getInstance(), welcome.getApplication());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks posted during setup before the wait for the server's answers begins.
        shadowOf(Looper.getMainLooper()).idle();
        // The news page asks the stand-in for the channels and then for the first channel's news.
        List<String> channels = new ArrayList<>();
        // Only channels flagged isdefault are expected as tabs.
        for (JsonElement e : store.array("channels")) {
            if (e.getAsJsonObject().get("isdefault").getAsBoolean()) {
                channels.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        // The first entry of the store's channel array is taken as the channel the page opens on.
        String firstType = store.array("channels").get(0).getAsJsonObject().get("type").getAsString();
        String firstTopic = newestTopic(store, firstType);
        List<String> shown = new ArrayList<>();
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, because the answers arrive on
        // other threads. Each round idles the looper so posted results reach the views, then
        // clears and re-reads the texts so that only what is visible now counts.
        for (int i = 0; i < 200 && !shown.contains(firstTopic); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(main.getWindow().getDecorView(), shown);
        }
        // The failure message includes the visible texts, so a failed run shows what the screen
        // held.
        assertTrue(shown + " " + channels, shown.containsAll(channels));
        assertTrue(shown + " " + firstTopic, shown.contains(firstTopic));
        assertTrue(shown.contains(firstTopic));
        assertEquals(firstType, MainActivity.mainChannelType);
        // Tapping another channel's tab turns the news pager to it, and the main screen follows.
        JsonObject second = store.array("channels").get(1).getAsJsonObject();
        // withText returns null when no TextView carries the name, so a missing tab ends the test
        // with a NullPointerException here.
        withText(main.getWindow().getDecorView(), second.get("name").getAsString()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second.get("type").getAsString(), MainActivity.mainChannelType);
        // The presenter's onStart registered it for the cloud-key event, and checkLogin kept the screen.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(String.class));
        assertFalse(main.isFinishing());
        // Both ActivityStack and AppConfig.currentActivity must point at this MainActivity.
        assertSame(main, ActivityStack.getInstance().getTopActivity());
        assertSame(main, AppConfig.currentActivity);

        System.out.println("== MainActivity shows:");
        print(main.getWindow().getDecorView(), "");
    }

    /** A push that starts the app (H5JumpUtils' route) opens its screen through Welcome and Main. */
    @Test
    public void aRouteGivenToTheLauncherOpensItsScreen() {
        StandInServers.start();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://ttkphost.example/integral/index.html");
        // The url travels in a Bundle under "IntentExtraBundle" together with two int extras. The
        // assertions only check where it ends up, not how WelcomeActivity reads these extras.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", 4).putExtra("IntentTag", 3).putExtra("IntentExtraBundle", bundle);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        // No looper idling happens between setup and this call, so MainActivity must start the
        // route's screen during its own setup.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MallAndHuodongActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://ttkphost.example/integral/index.html", opened.getStringExtra("url"));
    }

    /** The topic of the channel's newest item in the stand-in's store. */
    private static String newestTopic(Store store, String type) {
        // Dates are compared as strings, so the newest item is the one whose date is greatest in
        // character order. That matches time order only when all dates share one zero-padded,
        // fixed-width format. Because the start value is "", any item with a non-empty date of
        // that type wins the first comparison. A tie keeps the earlier item, and the result is
        // null when the channel has no items.
        String topic = null;
        String date = "";
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (type.equals(n.get("type").getAsString()) && n.get("date").getAsString().compareTo(date) > 0) {
                date = n.get("date").getAsString();
                topic = n.get("topic").getAsString();
            }
        }
        return topic;
    }

    private static View withText(View view, String text) {
        // The search goes depth-first in child order, so the first TextView whose text matches is
        // returned. contentEquals compares the CharSequence directly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with its whole subtree,
        // so hidden tabs and pages do not count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Walks the tree the same way as texts, printing each non-empty text and adding two spaces of
     * indent per nesting level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
