/*
 * Opens the database through the freshly reset helper singleton and reads every table name from
 * sqlite_master. It then checks that each table the stores use is among them. The names are
 * collected and the cursor is closed before the database is closed.
 */
package com.cyralin.eastfirst.common.database;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * A fresh install of east_news_db gets every table its stores use (the schema is built in one
 * step, so one bad statement would leave the later tables out).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDbHelperTest {

    @Before
    public void freshHelper() throws Exception {
        Singletons.reset(NewsDbHelper.class);
    }

    @Test
    public void freshInstallCreatesEveryTable() {
        NewsDbHelper helper = NewsDbHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.openDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master also lists tables the stores don't declare, so the check below only tests
        // that each expected name is present, not that the sets are equal.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        helper.closeDatabase();

        String[] expected = {"table_usr_notify", "table_favorites", "table_local_message",
                "table_userrank", "table_top_news", "table_subscribe_news", "table_subscribe_catalog",
                "table_beauty", "table_preloadhtml", "cache_ad_table", "table_news_black",
                "table_hot_news"};
        for (String table : expected) {
            // The failure message includes every table found, so a missing name shows how far
            // schema creation got.
            assertTrue(table + " missing from " + tables, tables.contains(table));
        }
    }
}
