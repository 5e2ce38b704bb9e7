/*
 * Stores push notifications in one table through the shared NewsDbHelper connection. Each method
 * that touches the table calls openDatabase and then closeDatabase in finally, so every open is
 * matched by a close even when a query throws. toContentValues maps a NewsPushInfo to column
 * values for saveNotify, and loadAll maps rows back into NewsPushInfo objects. deleteByUrl and
 * deleteAll remove rows. Exceptions are printed and not passed on to the caller.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户消息表数据库
 */
public class NewsPushDao extends LoggerBase {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "table_usr_notify";

    /**
     * 字段
     */
    private static final String COLUMN_TITLE = "title", COLUMN_CONTENT = "content",
            COLUMN_IS_URL = "is_url", COLUMN_CUSTOM_ICON = "custom_icon", COLUMN_ICON_URL = "icon_url",
            COLUMN_URL = "url", COLUMN_TIME = "time";

    /**
     * 所有字段
     */
    private static final String[] ALL_COLUMNS =
            new String[]{COLUMN_TITLE, COLUMN_CONTENT, COLUMN_IS_URL,
                    COLUMN_CUSTOM_ICON, COLUMN_ICON_URL, COLUMN_TIME, COLUMN_URL};

    /**
     * Every column except the auto id is text, including is_url and time, so these values are
     * stored and read back as strings.
     */
    public static String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "("
            + "_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "icon_url text,"
            + "custom_icon text,"
            + "is_url text,"
            + "content text,"
            + "time text,"
            + "title text,"
            + "url text"
            + ")";


    /**
     * 删除用户消息表的语句
     */
    public static String DROP_TABLE = "drop table if exists " + TABLE_NAME;

    /**
     * 单例
     */
    private static NewsPushDao instance;

    private NewsDbHelper dbHelper;

    /**
     * 私有构造方法
     */
    private NewsPushDao(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    /**
     * 双重验证创建NewsPushDao实例
     */
    public static NewsPushDao getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NewsPushDao.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // Activity or other short-lived context passed in.
                    instance = new NewsPushDao(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every row whose url equals the argument exactly. Both exits return true, including
     * after a caught exception.
     */
    public synchronized boolean deleteByUrl(String url) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String where = COLUMN_URL + "=?";
            String[] whereArgs = new String[]{url};
            db.delete(TABLE_NAME, where, whereArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return true;
    }

    /**
     * 实体转行数据
     */
    public ContentValues toContentValues(NewsPushInfo info) {
        if (info == null) {
            return null;
        }


        ContentValues values = new ContentValues();
        // Only non-empty fields are put, so an empty or null field leaves its column out and the
        // inserted row stores NULL there.
        if (!TextUtils.isEmpty(info.getTitle())) {
            values.put(COLUMN_TITLE, info.getTitle());
        }

        if (!TextUtils.isEmpty(info.getContent())) {
            values.put(COLUMN_CONTENT, info.getContent());
        }

        if (!TextUtils.isEmpty(info.getIs_url())) {
            values.put(COLUMN_IS_URL, info.getIs_url());
        }

        if (!TextUtils.isEmpty(info.getCustom_icon())) {
            values.put(COLUMN_CUSTOM_ICON, info.getCustom_icon());
        }

        if (!TextUtils.isEmpty(info.getIcon_url())) {
            values.put(COLUMN_ICON_URL, info.getIcon_url());
        }

        if (!TextUtils.isEmpty(info.getTime())) {
            values.put(COLUMN_TIME, info.getTime());
        }

        if (!TextUtils.isEmpty(info.getUrl())) {
            values.put(COLUMN_URL, info.getUrl());
        }


        return values;
    }

    /**
     * 保存用户推送消息
     */
    public synchronized void saveNotify(NewsPushInfo info) {
        if (info == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            ContentValues values = toContentValues(info);
            if (values != null) {
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 加载所有的用户推送消息
     */
    public List<NewsPushInfo> loadAll() {
        List<NewsPushInfo> list = new ArrayList<NewsPushInfo>();
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // No selection and no ordering are given, so every row comes back in whatever order
            // SQLite returns them.
            c = db.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
            NewsPushInfo info = null;
            while (c.moveToNext()) {
                info = new NewsPushInfo();

                // Columns are looked up by name, so the order of ALL_COLUMNS does not affect this
                // mapping.
                int columnIndex = c.getColumnIndex(COLUMN_TITLE);
                info.setTitle(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_CONTENT);
                info.setContent(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_IS_URL);
                info.setIs_url(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_CUSTOM_ICON);
                info.setCustom_icon(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_ICON_URL);
                info.setIcon_url(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_TIME);
                info.setTime(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(COLUMN_URL);
                info.setUrl(c.getString(columnIndex));

                // Adding each row at index 0 reverses the cursor order: rows A, B, C become the
                // list [C, B, A].
                list.add(0, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return list;
    }

    /**
     * 删除所有的用户推送消息
     */
    public synchronized void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // A null where clause deletes every row in the table.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
