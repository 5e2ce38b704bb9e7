/*
 * Keeps channel data in a key-value table: the type column is the key and the object column holds
 * a Gson JSON string. saveChannel serializes any object and upserts it under its type. The getters
 * read the first row for a type and deserialize it into a list of TitleInfo, ServerAddChannelInfo
 * or ForceAddChannelLocalHistory, or into a single TitleInfo. Nothing records which class was
 * saved, so a type must be read back with the class it was stored as. Each call takes the shared
 * connection from NewsDatabaseHelper and releases it in a finally block.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ServerChannelDao {
    public static final String KEY_DEFAULT_ACCID = "default_accid";
    /**
     * Values used as the type key. saveChannel never creates a second row for a key that already
     * has one.
     */
    public static final String TYPE_SERVER = "server";
    public static final String TYPE_FORCE_ADD = "force_add";
    public static final String TYPE_FORCE_DELETE = "force_delete";
    public static final String TYPE_HOT = "hot";
    public static final String TYPE_VERTICAL = "vertical";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_FORCE_DELETE_RECORD = "force_delete_record";
    private static final String TABLE_NAME = "table_news_server_channel";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_OBJECT = "object";
    /**
     * Schema for the channel table. type has no unique constraint, so saveChannel looks the key up
     * before choosing update or insert.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(" + COLUMN_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_TYPE + " text,"
            + COLUMN_OBJECT + " text)";
    private static ServerChannelDao instance;
    private NewsDatabaseHelper dbHelper;

    private ServerChannelDao(Context context) {
        dbHelper = NewsDatabaseHelper.getInstance(context);
    }

    /**
     * Passes the given context straight to NewsDatabaseHelper.getInstance, which itself takes the
     * application context.
     */
    public static ServerChannelDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerChannelDao.class) {
                if (instance == null) {
                    instance = new ServerChannelDao(context);
                }
            }
        }
        return instance;
    }


    /**
     * 保存频道数据
     */
    public synchronized void saveChannel(String type, Object object) {
        // A null object returns without touching the database.
        if (object == null) {
            return;
        }
        Cursor cursor = null;
        try {
            Gson gson = new Gson();
            String channelObject = gson.toJson(object);

            SQLiteDatabase db = dbHelper.getDatabase();
            // -1 means this key has no row yet. Autoincrement ids start at 1, so a real id never
            // equals it.
            long id = -1;
            String selection = COLUMN_TYPE + "=?";
            String[] selectionArgs = new String[]{type};
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID}, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            }
            ContentValues contentValues = new ContentValues();
            // For an existing key, every row with this type receives the new JSON, which replaces
            // the old value rather than merging with it.
            if (id != -1) { // 更新
                contentValues.put(COLUMN_TYPE, type);
                contentValues.put(COLUMN_OBJECT, channelObject);
                db.update(TABLE_NAME, contentValues, COLUMN_TYPE + "=?", new String[]{type + ""});
            } else {
                contentValues.put(COLUMN_TYPE, type);
                contentValues.put(COLUMN_OBJECT, channelObject);
                // The first save for a key inserts its row.
                db.insert(TABLE_NAME, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Returns the parsed list, or an empty list when the type has no row or reading or parsing
     * throws. For example, after saveChannel(TYPE_HOT, titles), a call with TYPE_HOT returns a new
     * list with the same content as titles.
     */
    public List<TitleInfo> getTitleList(String type) {
        List<TitleInfo> channelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = COLUMN_TYPE + "=?";
            String[] selectionArgs = new String[]{type};
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_OBJECT}, selection, selectionArgs, null, null, null);
            // Only the first matching row is read; with no ORDER BY, that is whichever row SQLite
            // returns first.
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT));
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the element type, so Gson builds
                // TitleInfo objects rather than generic maps. The result is assigned only after
                // parsing succeeds, so a JSON error keeps the empty default.
                channelList = gson.fromJson(object, new TypeToken<List<TitleInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return channelList;
    }

    /**
     * Same read path as getTitleList, with ServerAddChannelInfo elements. The result is an empty
     * list when there is no row or when parsing fails.
     */
    public List<ServerAddChannelInfo> getServerAddChannelList(String type) {
        List<ServerAddChannelInfo> channelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = COLUMN_TYPE + "=?";
            String[] selectionArgs = new String[]{type};
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_OBJECT}, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT));
                Gson gson = new Gson();
                channelList = gson.fromJson(object, new TypeToken<List<ServerAddChannelInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return channelList;
    }


    /**
     * Same read path as getTitleList, with ForceAddChannelLocalHistory elements. The result is an
     * empty list when there is no row or when parsing fails.
     */
    public List<ForceAddChannelLocalHistory> getForceAddChannelList(String type) {
        List<ForceAddChannelLocalHistory> channelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = COLUMN_TYPE + "=?";
            String[] selectionArgs = new String[]{type};
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_OBJECT}, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT));
                Gson gson = new Gson();
                channelList = gson.fromJson(object, new TypeToken<List<ForceAddChannelLocalHistory>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return channelList;
    }


    /**
     * Reads one object rather than a list. When the type has no row or parsing throws, it returns
     * a newly constructed TitleInfo instead of null.
     */
    public TitleInfo getTitleInfo(String type) {
        TitleInfo titleInfo = new TitleInfo();
        Cursor cursor = null;
        try {
            String selection = COLUMN_TYPE + "=?";
            String[] selectionArgs = new String[]{type};
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_OBJECT}, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT));
                Gson gson = new Gson();
                titleInfo = gson.fromJson(object, TitleInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }

        return titleInfo;
    }
}
