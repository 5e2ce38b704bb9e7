/*
 * Signs in account 100003 on the device through LoginHelper, subscribes it to account dfh301
 * through EastMarkDetailDataProvider, and then loads its subscriptions through
 * EastMarkDataProvider. Both providers report through BackgroundTask objects whose onNext and
 * onError append to the one shared results list. await(n) therefore waits for the nth result of
 * either kind, and an error shows up as a failed cast. The list load starts only after the
 * subscribe result has arrived, so it sees the new subscription. logOut resets the LoginHelper
 * singleton after each test so the saved login does not carry over.
 */
package com.cyralin.eastfirst.business.eastmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A reader subscribes to an account on the stand-in servers; the account is then in the
 * reader's list of subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class EastMarkStandInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    @After
    public void logOut() throws Exception {
        Singletons.reset(LoginHelper.class);
    }

    /**
     * Each call makes a new task, but all of them feed the same results list, so results arrive in
     * the order of the calls that await between them.
     */
    private <T> BackgroundTask<T> task() {
        return new BackgroundTask<T>() {
            @Override
            public boolean doInBackground(T item) {
                return true;
            }

            @Override
            public void onNext(T item) {
                results.add(item);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        };
    }

    @Test
    public void subscribedAccountJoinsTheReadersList() throws Exception {
        StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100003");
        // An empty login map, filled by putLoginInfo with the one login whose accid is 100003.
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        new EastMarkDetailDataProvider().eastMarkSubscribe(context, "dfh301", "1", task());
        // The first result must be the subscribe answer; if onError had fired instead, the cast to
        // EastMarkSub would throw.
        assertEquals(1, ((EastMarkSub) await(1)).getStatus());

        // The second result, at index 1, is the subscription list, and await(2) checks that
        // nothing else came in between.
        new EastMarkDataProvider().loadSubscribedEastMark("", "", task());
        List<String> ids = new ArrayList<>();
        for (DongFangHaoOffitialAccountBO account : ((GetAllDFHOfUserResponse) await(2)).getData()) {
            ids.add(account.getId());
        }
        assertEquals("[dfh202, dfh301]", ids.toString());
    }

    /**
     * Polls at most 200 times at 25 ms, idling the main looper so posted callbacks run. It then
     * requires exactly count results, so an extra result also fails, and returns the last one.
     */
    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }
}
