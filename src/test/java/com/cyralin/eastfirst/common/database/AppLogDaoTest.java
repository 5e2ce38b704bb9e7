/*
 * Checks the event log DAO against three events at times 1000, 2000 and 3000 with versions 1.0 and
 * 1.1: counting by time range, counting by version within a range, and deleting by a time cutoff.
 */
package com.cyralin.eastfirst.common.database;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app event log (dftt_news.db): events are counted by time range and version, and old ones
 * are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLogDaoTest {

    @Before
    public void freshStore() throws Exception {
        Singletons.reset(NewsDatabaseHelper2.class, AppLogDao.class);
    }

    @Test
    public void eventsAreCountedByTimeAndVersionAndOldOnesDropped() {
        AppLogDao dao = AppLogDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insertLog("click", "{\"id\":\"1\"}", 1000, "1.0");
        dao.insertLog("click", "{\"id\":\"2\"}", 2000, "1.1");
        dao.insertLog("online", "{}", 3000, "1.1");

        // Counts the events at 1000 and 2000 but not the one at 3000, so both ends of the range
        // are counted.
        assertEquals(2, dao.countByTime(1000, 2000));
        assertEquals(2, dao.countByVersion(0, 5000, "1.1"));
        assertEquals(1, dao.countByVersion(0, 5000, "1.0"));

        // Only the event at 1000 goes; the two left at 2000 and 3000 show that an event at the
        // cutoff itself is kept.
        dao.deleteBefore(2000);
        assertEquals(0, dao.countByTime(0, 1999));
        assertEquals(2, dao.countByTime(0, 5000));
    }
}
