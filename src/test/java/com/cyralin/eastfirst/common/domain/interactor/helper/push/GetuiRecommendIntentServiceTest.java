/*
 * Attaches an observer to the MessageNotifier singleton and runs GetuiRecommendIntentService once
 * with a message intent whose payload is JSON bytes. It then checks both the notification
 * manager's shadow and what the observer received. The observer is detached in finally, so a
 * failure during the start cannot leave it on the singleton for later tests.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A pushed news message becomes a system notification with its title, and an in-app message
 * (code 20) carrying the news address.
 */
@RunWith(RobolectricTestRunner.class)
public class GetuiRecommendIntentServiceTest {

    @Test
    public void pushedNewsIsNotifiedAndPassedToTheApp() {
        final List<NotifyMsgEntity> messages = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Every object posted to the notifier is cast, so an object of another type posted
                // during the run would fail the test here.
                messages.add((NotifyMsgEntity) arg);
            }
        };
        MessageNotifier.getInstance().addObserver(observer);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetuiRecommendIntentService.class);
            // The action marks the intent as a message delivery, the kind whose payload the
            // service reads.
            intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE);
            // The title is expected on the notification and the url inside the in-app message.
            intent.putExtra(GTIntentService.EXTRA_PAYLOAD,
                    "{\"title\":\"早间新闻\",\"content\":\"要闻速览\",\"url\":\"http://m.news.example/a.html\"}".getBytes());
            intent.putExtra(GTIntentService.EXTRA_TASK_ID, "t1");
            intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, "m1");
            // startCommand calls onStartCommand directly with start id 1, with no real service
            // start.
            Robolectric.buildService(GetuiRecommendIntentService.class, intent).create().startCommand(0, 1);
            // Idling the main looper runs whatever the service posted to it before the assertions
            // read the results.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MessageNotifier.getInstance().deleteObserver(observer);
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("早间新闻", shadowOf(shown.get(0)).getContentTitle().toString());

        assertEquals(1, messages.size());
        // Code 20 is the one whose data is cast to NewsPushInfo below to read the pushed URL.
        assertEquals(20, messages.get(0).getCode());
        assertEquals("http://m.news.example/a.html", ((NewsPushInfo) messages.get(0).getData()).getUrl());
    }
}
