/*
 * Caches the praise and trample counts of news items by url in SQLite, stored as the text values
 * given. Because url is unique, every save replaces the row for that url instead of adding one.
 * The single instance uses the application context, and each method is synchronized, opens the
 * database through NewsDbHelper, closes it in finally and prints failures instead of throwing
 * them.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 热点新闻点赞/踩数表: one row per news url with its praise and trample counts.
 */
public class HotNewsTable {

    public static final String TABLE_NAME = "table_hot_news";

    private static final String COLUMN_URL = "url", COLUMN_PRAISE = "praisecnt",
            COLUMN_TRAMPLE = "tramplecnt";

    /**
     * The unique url is what makes db.replace in replace() overwrite the earlier counts of the
     * same url.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_URL + " text unique,"
            + COLUMN_PRAISE + " text,"
            + COLUMN_TRAMPLE + " text)";

    private static volatile HotNewsTable instance;

    private NewsDbHelper dbHelper;

    private HotNewsTable(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    public static HotNewsTable getInstance(Context context) {
        if (instance == null) {
            synchronized (HotNewsTable.class) {
                if (instance == null) {
                    instance = new HotNewsTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null entries and entries without a url are skipped, and the whole list is written on one
     * opened database.
     */
    public synchronized void saveNewsList(List<NewsEntity> newsList) {
        if (newsList == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            for (NewsEntity news : newsList) {
                if (news != null && !TextUtils.isEmpty(news.getUrl())) {
                    replace(db, news.getUrl(), news.getPraisecnt(), news.getTramplecnt());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }

    /**
     * An empty or null url is ignored, so no row ever has an empty url.
     */
    public synchronized void saveCounts(String url, String prCount, String tlCount) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            replace(dbHelper.openDatabase(), url, prCount, tlCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }

    /**
     * Returns {praise, trample}; an entry is null when no count is stored for url.
     */
    public synchronized String[] queryCounts(String url) {
        // Both entries stay null when no row matches or the query fails.
        String[] counts = new String[2];
        Cursor cursor = null;
        try {
            cursor = dbHelper.openDatabase().query(TABLE_NAME,
                    new String[]{COLUMN_PRAISE, COLUMN_TRAMPLE}, COLUMN_URL + "=?",
                    new String[]{url == null ? "" : url}, null, null, null);
            if (cursor.moveToFirst()) {
                counts[0] = cursor.getString(0);
                counts[1] = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return counts;
    }

    /**
     * On a url conflict SQLite deletes the old row and inserts this one with a new _id; null
     * counts are stored as SQL NULL.
     */
    private void replace(SQLiteDatabase db, String url, String prCount, String tlCount) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, url);
        values.put(COLUMN_PRAISE, prCount);
        values.put(COLUMN_TRAMPLE, tlCount);
        db.replace(TABLE_NAME, null, values);
    }
}
