/*
 * Drives one LocalMessageDao through saving, reading, updating and marking messages gone, and
 * asserts what getAllMessages returns after each step. The steps build on each other, so each
 * assertion depends on the store state left by the ones before it.
 */
package com.cyralin.eastfirst.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.SystemMessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The message inbox of the logged-out user: a message is stored once, comes back as a system
 * message, and is hidden once marked as gone; the retired sign-in notice is dropped on read.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMessageDaoTest {

    @Before
    public void freshStore() throws Exception {
        // Both singletons are cleared so that the dao opens a new helper on this test's data
        // directory instead of reusing one from an earlier test.
        Singletons.reset(NewsDbHelper.class, LocalMessageDao.class);
    }

    private static MessageInfo message(String id, String title) {
        return new SystemMessageInfo(id, 0, title, "内容", false, "2017-09-25 10:00:00", "", "http://m.news.example/" + id);
    }

    @Test
    public void messagesAreStoredOnceAndHiddenWhenGone() {
        LocalMessageDao dao = LocalMessageDao.getInstance(RuntimeEnvironment.getApplication());
        MessageInfo m = message("7", "系统通知");
        dao.saveIfAbsent(m);
        // The second save of the same id should be ignored, so message 7 is counted once in the
        // size check below.
        dao.saveIfAbsent(m);
        // Message 8 gets the sign-in notice title as its title, so it is expected to be left out
        // on read, leaving a single message.
        dao.saveIfAbsent(message("8", RuntimeEnvironment.getApplication().getString(
                com.hktoutiao.toutiao.R.string.sign_enter_changed_push_title)));

        List<MessageInfo> all = dao.getAllMessages();
        assertEquals(1, all.size());
        assertTrue(all.get(0) instanceof SystemMessageInfo);
        assertEquals("http://m.news.example/7", all.get(0).getUrl());

        all.get(0).setReaded(true);
        // The read flag is changed only on the in-memory object, so the fresh read on the next
        // line proves that updateMessages wrote it to the store.
        dao.updateMessages(all);
        assertTrue(dao.getAllMessages().get(0).isReaded());

        // After markNotExist the message should no longer be returned, even though it was stored
        // and marked read.
        dao.markNotExist(Collections.singletonList(m));
        assertTrue(dao.getAllMessages().isEmpty());
    }
}
