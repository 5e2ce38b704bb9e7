/*
 * Registers a Host subscriber on the default EventBus around each test and checks the events the
 * live SDK posts for a recharge request and for statistics. Host turns each event into a string of
 * its enum name, adding data and staticsCode for statistics events. The tests compare the list's
 * toString. The asserts directly follow the calls, so they rely on the events reaching Host before
 * each call returns, as EventBus's default posting mode does.
 */
package com.gx.dfttsdk.sdk.live;

import static org.junit.Assert.assertEquals;

import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.quotes.QuotesEventPublisher;
import com.gx.dfttsdk.sdk.live.business.statics.LiveStaticsReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live SDK tells the host app what it needs over EventBus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveSdkEventsTest {

    public static class Host {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onQuotes(LiveCustomerQuotesEvent event) {
            seen.add(event.eventEnum.name());
        }

        @Subscribe
        public void onStatics(LiveStaticsQuotesEvent event) {
            seen.add(event.eventEnum.name() + " " + event.data + " " + event.staticsCode);
        }
    }

    private final Host host = new Host();

    @Before
    public void setUp() {
        EventBus.getDefault().register(host);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so a host left registered would still record events
        // posted later.
        EventBus.getDefault().unregister(host);
    }

    @Test
    public void rechargeRequestReachesTheHost() {
        QuotesEventPublisher.getInstance().requestRecharge();
        assertEquals("[" + LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_RECHARGE.name() + "]", host.seen.toString());
    }

    @Test
    public void eachActionIsCountedFromTheStart() {
        LiveStaticsReporter reporter = LiveStaticsReporter.getInstance();
        reporter.start();
        reporter.reportCreateBeauty();
        reporter.reportCreateBeauty();
        String beauty = LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_BEAUTY.name();
        // Two calls give "NAME 1 488, NAME 2 488": data counts the calls since start(), and 488 is
        // the statics code each beauty event carries.
        assertEquals("[" + beauty + " 1 488, " + beauty + " 2 488]", host.seen.toString());
    }
}
