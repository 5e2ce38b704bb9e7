/*
 * Keeps each user's favourite news items in SQLite, one row per item with the user id, url, topic
 * and the whole TopNewsInfo as Gson JSON. The schema strings are public so the database helper can
 * create the table and, for older installs, run prepare, migrate and finish in that order. The
 * single instance is built on the application context, and each public method is synchronized,
 * opens the database through NewsDbHelper and closes it in a finally block. Failures are printed,
 * not thrown. Rows are matched with ifnull(user_id,'') so a null or empty user id also finds rows
 * stored with no user.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏表: the favorites of each user, one row per news item (its TopNewsInfo as JSON).
 */
public class ChannelTable {

    public static final String TABLE_NAME = "table_favorites";

    /**
     * The table that held favorites before version 13 (url and topic only, no user).
     */
    private static final String OLD_TABLE_NAME = "table_collect_news";

    private static final String COLUMN_USER_ID = "user_id", COLUMN_URL = "url",
            COLUMN_TOPIC = "topic", COLUMN_OBJECT = "object";

    /**
     * The autoincrement _id follows insertion order, which queryFavorites uses with "_id desc" to
     * list the newest favourites first.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_USER_ID + " text,"
            + COLUMN_URL + " text,"
            + COLUMN_TOPIC + " text,"
            + COLUMN_OBJECT + " text)";

    /**
     * Upgrade from before version 13: the old rows are copied into the new table (with no user)
     * and the old table is dropped. The prepare step makes sure the old table exists.
     */
    public static final String UPGRADE_PREPARE_SQL = "create table if not exists " + OLD_TABLE_NAME
            + "(" + COLUMN_URL + " text," + COLUMN_TOPIC + " text)";

    /**
     * Copied rows get a null user_id and a null object, so they match the empty user and are
     * rebuilt from url and topic when read.
     */
    public static final String UPGRADE_MIGRATE_SQL = "insert into " + TABLE_NAME
            + "(" + COLUMN_URL + "," + COLUMN_TOPIC + ") select " + COLUMN_URL + "," + COLUMN_TOPIC
            + " from " + OLD_TABLE_NAME;

    /**
     * Must run after the migrate statement, or the old rows are lost before they are copied.
     */
    public static final String UPGRADE_FINISH_SQL = "drop table if exists " + OLD_TABLE_NAME;

    private static ChannelTable instance;

    private NewsDbHelper dbHelper;

    private Context context;

    private ChannelTable(Context context) {
        this.context = context;
        dbHelper = NewsDbHelper.getInstance(context);
    }

    /**
     * Double-checked creation; the application context is kept so the singleton does not hold on
     * to an Activity.
     */
    public static ChannelTable getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelTable.class) {
                if (instance == null) {
                    instance = new ChannelTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void deleteFavorites(String userId) {
        // A null id becomes "", so deleting for a signed-out user (getAccid returns "") also
        // removes migrated rows that have no user.
        delete("ifnull(" + COLUMN_USER_ID + ",'')=?", userId == null ? "" : userId);
    }

    /**
     * Removes the user's favourite of the url.
     */
    public synchronized void deleteFavorite(String userId, String url) {
        // Removes every row of this user with an equal url, duplicates included.
        delete("ifnull(" + COLUMN_USER_ID + ",'')=? and " + COLUMN_URL + "=?", userId == null ? "" : userId, url);
    }

    /**
     * Failures are printed and the database is closed either way, so callers get no sign that a
     * delete failed.
     */
    private void delete(String where, String... args) {
        try {
            dbHelper.openDatabase().delete(TABLE_NAME, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }

    /**
     * The favorites stored under the user (rows from before version 13 hold only url and topic).
     */
    public synchronized List<FavoritesItem> queryFavorites(String userId) {
        List<FavoritesItem> items = new ArrayList<FavoritesItem>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            // The column order url, topic, object fixes the indices 0, 1 and 2 read below.
            cursor = dbHelper.openDatabase().query(TABLE_NAME,
                    new String[]{COLUMN_URL, COLUMN_TOPIC, COLUMN_OBJECT},
                    "ifnull(" + COLUMN_USER_ID + ",'')=?", new String[]{userId == null ? "" : userId},
                    null, null, "_id desc");
            while (cursor.moveToNext()) {
                // Migrated rows have no object, so info stays null and is rebuilt from url and
                // topic. A JSON parse error ends the loop through the catch, and the items read so
                // far are still returned.
                TopNewsInfo info = cursor.isNull(2) ? null : gson.fromJson(cursor.getString(2), TopNewsInfo.class);
                if (info == null) {
                    info = new TopNewsInfo();
                    info.setUrl(cursor.getString(0));
                    info.setTopic(cursor.getString(1));
                }
                FavoritesItem item = new FavoritesItem();
                item.setTopNewsInfo(info);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        // An empty list, not null, when there are no rows or the query fails.
        return items;
    }

    /**
     * Stores the items under the user logged in now.
     */
    public synchronized void insertFavorites(List<FavoritesItem> items) {
        if (items == null) {
            return;
        }
        // Read once per call; "" when no one is signed in, and those rows are then found again
        // under a null or empty user id.
        String userId = LoginHelper.getInstance(context).getAccid();
        Gson gson = new Gson();
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Nothing checks for duplicates, so saving the same item twice gives two rows. A null
            // item throws, and the inserts made before it are kept.
            for (FavoritesItem item : items) {
                TopNewsInfo info = item.getTopNewsInfo();
                if (info == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(COLUMN_USER_ID, userId);
                values.put(COLUMN_URL, info.getUrl());
                values.put(COLUMN_TOPIC, info.getTopic());
                values.put(COLUMN_OBJECT, gson.toJson(info));
                // Each insert stands alone with no transaction, so a failure part way leaves the
                // earlier rows in place.
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }
}
