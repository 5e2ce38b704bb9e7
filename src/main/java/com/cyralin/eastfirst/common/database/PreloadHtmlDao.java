/*
 * Caches HTML pages by URL in a table held to MAX_COUNT rows, using the shared NewsDbHelper
 * connection. saveHtml first counts rows with count2. Below the cap it inserts; at the cap it
 * overwrites rows one after another and keeps its position in a preference. getHtmlByUrl finds a
 * page by its URL with the scheme removed. count2 opens and closes the connection itself, before
 * saveHtml opens it again.
 */
package com.cyralin.eastfirst.common.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 缓存html数据的数据表
 */
@SuppressLint("SimpleDateFormat")
public class PreloadHtmlDao extends LoggerBase {

    /**
     * 表名
     */
    private static final String TABLE_NAME = "table_preloadhtml";

    /**
     * 字段
     */
    private static final String COLUMN_HTML_DATA = "html_data", COLUMN_URL = "url";

    public static final String COLUMN_ID = "_id";

    /**
     * 建表语句
     */
    public static String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "html_data text,"
            + "url text"
            + ")";

    /**
     * 删除语句
     */
    public static String DROP_TABLE = "drop table if exists " + TABLE_NAME;

    /**
     * 单例PreloadHtmlDao
     */
    private static PreloadHtmlDao instance;

    private NewsDbHelper dbHelper;

    private static final long MAX_COUNT = 1000;

    public static PreloadHtmlDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadHtmlDao.class) {
                if (instance == null) {
                    instance = new PreloadHtmlDao(context);
                }
            }
        }
        return instance;
    }

    private PreloadHtmlDao(Context ctx) {
        dbHelper = NewsDbHelper.getInstance(ctx);
    }

    /**
     * 保存html，达到上限后按保存的计数循环覆盖旧记录
     */
    public synchronized void saveHtml(BaseNewsInfo info) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            long count = count2();
            LogUtil.debug("sampleuser", "dBcount=" + count);
            db = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_HTML_DATA, info.getHtmldata());
            values.put(COLUMN_URL, info.getUrl());
            if (count < MAX_COUNT) {
                db.insert(TABLE_NAME, null, values);
            } else {
                long recount = EastnewsPrefs.getLong(CommonUtils.getContext(), "preload_html_recount", 0L);
                // At the cap, the stored position picks the _id to overwrite, with 0 standing for
                // MAX_COUNT, and the next position stored is position plus one modulo MAX_COUNT.
                // Example: 0 writes _id 1000 and stores 1; 1 writes _id 1 and stores 2; 999 writes
                // _id 999 and stores 0. The cycle therefore runs 1000, 1, 2, …, 999.
                db.update(TABLE_NAME, values, "_id=?", new String[]{(recount == 0 ? MAX_COUNT : recount) + ""});
                EastnewsPrefs.putLong(CommonUtils.getContext(), "preload_html_recount", ++recount % MAX_COUNT);
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
    }

    public String getHtmlByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL returns "", while a URL with no matching row returns null.
            return "";
        }
        String htmlData = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
            String withoutHttp = url.contains("http://") ? url.replaceAll("http://", "") : url;
            String selectSql = "select html_data from " + TABLE_NAME + " where url like ? ";
            String[] selectArgs = new String[]{"%"
                    + (url.contains("https://") ? url.replaceAll("https://", "") : withoutHttp)};
            cursor = sqLiteDatabase.rawQuery(selectSql, selectArgs);
            // When several rows match, the loop keeps the html of the last row read.
            while (cursor.moveToNext()) {
                htmlData = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return htmlData;
    }

    /**
     * Returns the number of rows in the cache table, or 0 if the query throws.
     */
    public long count2() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.openDatabase().rawQuery("select count(*) from " + TABLE_NAME, null);
            cursor.moveToFirst();
            long result = cursor.getLong(0);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return 0;
    }
}
