/*
 * Seeds messages through LocalMessageDao and checks what MessageManager reports: the unread count,
 * the list order and the event codes posted to MessageNotifier. The shared observer records every
 * posted code in arrival order. It is attached in @Before and detached in @After, so it never
 * outlives a test.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.common.database.LocalMessageDao;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SystemMessageInfo;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The message centre: it counts the stored unread messages, and opening the list marks them all
 * read; the server's list replaces the messages it no longer holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    private final List<Integer> codes = new ArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            codes.add(((NotifyMsgEntity) arg).getCode());
        }
    };

    @Before
    public void freshState() throws Exception {
        // All three singletons are reset so that the manager reads through a new dao, which uses a
        // new helper on this test's data directory.
        Singletons.reset(NewsDbHelper.class, LocalMessageDao.class, MessageManager.class);
        MessageNotifier.getInstance().addObserver(observer);
    }

    @After
    public void removeObserver() {
        MessageNotifier.getInstance().deleteObserver(observer);
    }

    private static MessageInfo message(String id, String date) {
        // Each message is unread, so it adds one to the unread count. Its date sets its place in
        // the list, newest first.
        return new SystemMessageInfo(id, 0, "通知" + id, "内容", false, date, "", "");
    }

    @Test
    public void unreadMessagesAreCountedAndReadOnOpening() {
        LocalMessageDao dao = LocalMessageDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveIfAbsent(message("1", "2017-09-24 10:00:00"));
        dao.saveIfAbsent(message("2", "2017-09-25 10:00:00"));

        MessageManager manager = MessageManager.getInstance(RuntimeEnvironment.getApplication());
        // Both stored messages are unread, giving 2. Message 2 (dated the 25th) comes before
        // message 1 (the 24th).
        assertEquals(2, manager.getUnreadCount());
        assertEquals("2", manager.getMessages().get(0).getId());

        // Opening the list is expected to mark every message read, post EVENT_CODE_53 and write
        // the read flags back to the store, which the loop checks.
        manager.loadLocalMessages();
        assertEquals(0, manager.getUnreadCount());
        assertTrue(codes.contains(MessageManager.EVENT_CODE_53));
        for (MessageInfo info : dao.getAllMessages()) {
            assertTrue(info.isReaded());
        }
    }

    @Test
    public void theServerListReplacesMessagesItNoLongerHolds() {
        LocalMessageDao dao = LocalMessageDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveIfAbsent(message("1", "2017-09-24 10:00:00"));
        MessageManager manager = MessageManager.getInstance(RuntimeEnvironment.getApplication());

        // The server list holds 2 and 3 but not 1, so message 1 should be dropped. Messages 3 and
        // 2 remain, newest first, both unread, giving a count of 2, and EVENT_CODE_54 should be
        // posted.
        manager.updateMessages(Arrays.asList(message("2", "2017-09-25 10:00:00"),
                message("3", "2017-09-26 10:00:00")));

        List<MessageInfo> messages = manager.getMessages();
        assertEquals(2, messages.size());
        assertEquals("3", messages.get(0).getId());
        assertEquals(2, manager.getUnreadCount());
        assertTrue(codes.contains(MessageManager.EVENT_CODE_54));
    }
}
