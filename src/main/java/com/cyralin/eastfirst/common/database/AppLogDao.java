/*
 * Stores app log events in one SQLite table and reads them back by timestamp range, version name
 * and type. Every method has the same shape: it opens the database through the shared
 * NewsDatabaseHelper2, runs one statement, catches any exception and prints its stack trace, then
 * closes the database in finally. Callers therefore get a default result (0, an empty list or
 * empty arrays) instead of an exception. Rows are written by insertLog and may get a version name
 * later from updateVersionName. The count, list and query methods read them, and the two delete
 * methods prune them.
 */
package com.cyralin.eastfirst.common.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.applog.bean.AppLogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("SimpleDateFormat")
public class AppLogDao {

    private static final String TABLE_NAME = "table_app_log";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_VERSION_NAME = "versionName";
    private static final String COLUMN_OBJECT = "object";

    /**
     * The timestamp column is an integer, and every range filter below compares against it. The
     * date column is only a formatted text copy of the clock time at insert.
     */
    public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + "(" +
            COLUMN_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + COLUMN_DATE + " text," +
                    COLUMN_TIMESTAMP + " integer," +
                    COLUMN_TYPE + " text," +
                    COLUMN_VERSION_NAME + " text," +
                    COLUMN_OBJECT + " text" +
                    ")";

    /**
     * Adds the versionName column with the same text type that CREATE_TABLE_SQL uses, so a table
     * built by either path ends up with the same columns.
     */
    public static final String ADD_VERSION_COLUMN_SQL = "alter table " + TABLE_NAME + " add column " + COLUMN_VERSION_NAME + " text ";

    private static AppLogDao instance;

    private NewsDatabaseHelper2 dbHelper;

    /**
     * Shared by every insertLog call. The pattern puts two spaces between the date and the time,
     * and it formats the current clock time, not the timeStamp argument.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppLogDao(Context context) {
        dbHelper = NewsDatabaseHelper2.getInstance(context);
    }

    /**
     * Lazily creates the single instance with double-checked locking. It keeps only the
     * application context, so the static field never holds an Activity.
     */
    public static AppLogDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLogDao.class) {
                if (instance == null) {
                    instance = new AppLogDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void updateVersionName(long timeStamp, String versionName) {
        SQLiteDatabase database = null;
        try {
            // Fills in versionName on rows whose timestamp is at or after timeStamp and whose
            // versionName is still NULL; rows that already have one keep it. Example: timeStamp
            // 1000 with rows at 900 (NULL), 1200 (NULL) and 1300 ("2.0") updates only the row at
            // 1200. String.valueOf turns a null versionName into the text "null".
            String sql = "update " + TABLE_NAME + " set " + COLUMN_VERSION_NAME + " = ? where " + COLUMN_TIMESTAMP
                    + " >= ? and " + COLUMN_VERSION_NAME + " is null ";
            database = dbHelper.openDatabase();

            database.execSQL(sql, new Object[]{String.valueOf(versionName), timeStamp});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Counts rows with fromTime <= timestamp <= toTime, both ends inclusive. It loads the matching
     * rows and reads the cursor's row count, and it returns 0 if anything throws.
     */
    public int countByTime(long fromTime, long toTime) {
        int count = 0;

        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME +
                    " where " + COLUMN_TIMESTAMP + " >= ? and " + COLUMN_TIMESTAMP + " <= ?";
            cursor = dbHelper.openDatabase().rawQuery(sql,
                    new String[]{String.valueOf(fromTime), String.valueOf(toTime)});
            count = cursor.getCount();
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
        return count;
    }

    /**
     * 获取某个时间范围内的某个版本的日志数量
     *
     * @param fromTime 开始时间
     * @param toTime 结束时间
     * @param versionName 版本号
     * @return 目标日志数量
     */
    public int countByVersion(long fromTime, long toTime, String versionName) {
        int count = 0;

        Cursor cursor = null;
        try {
            // The version must match exactly. String.valueOf turns a null versionName into "null",
            // and "= ?" is never true for a SQL NULL, so rows whose column is NULL are never
            // counted.
            String sql = "select * from " + TABLE_NAME +
                    " where " + COLUMN_VERSION_NAME + " = ? and " + COLUMN_TIMESTAMP + " >= ? and " + COLUMN_TIMESTAMP + " <= ?";
            cursor = dbHelper.openDatabase().rawQuery(sql,
                    new String[]{String.valueOf(versionName), String.valueOf(fromTime), String.valueOf(toTime)});
            count = cursor.getCount();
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
        return count;
    }

    /**
     * 列出某个时间范围内的所有日志对应的versionName
     *
     * @param fromTime 开始时间
     * @param toTime 结束时间
     */
    public List<String> listVersionNames(long fromTime, long toTime) {
        List<String> versionNames = new ArrayList<String>();

        Cursor cursor = null;
        try {
            // distinct collapses repeated names, so each version appears once. Rows with a NULL
            // versionName yield a single null entry, because getString returns null for NULL.
            // There is no order by, so the list order is whatever SQLite returns.
            String sql = "select distinct " + COLUMN_VERSION_NAME + " from " + TABLE_NAME +
                    " where " + COLUMN_TIMESTAMP + " >= ? and " + COLUMN_TIMESTAMP + " <= ?";
            cursor = dbHelper.openDatabase().rawQuery(sql,
                    new String[]{String.valueOf(fromTime), String.valueOf(toTime)});
            while (cursor.moveToNext()) {
                versionNames.add(cursor.getString(cursor.getColumnIndex(COLUMN_VERSION_NAME)));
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
        return versionNames;
    }

    /**
     * Pages through rows of one version within [fromTime, toTime] and sorts each row's object text
     * into one of three JSON arrays by its type. A null or empty type argument matches nothing.
     * The checks run click, then online, then detail, so if two type arguments are equal the first
     * one takes the row. Rows of any other type are dropped but still use a slot of limmit.
     * Example: limmit 50 with offset 100 reads filtered rows 101 to 150 and may return fewer than
     * 50 objects in total.
     */
    public AppLogInfo queryLogInfo(String clickType, String onlineType, String detailType, long fromTime, long toTime, int limmit, long offset, String versionName) {
        AppLogInfo logInfo = new AppLogInfo();

        JSONArray clickArray = new JSONArray();
        JSONArray onlineArray = new JSONArray();
        JSONArray detailOpArray = new JSONArray();

        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_VERSION_NAME + " = ?  and "+ COLUMN_TIMESTAMP +
                    " >= ? and " + COLUMN_TIMESTAMP + " <= ? limit ? offset ?";
            cursor = dbHelper.openDatabase().rawQuery(sql,
                    new String[]{versionName, String.valueOf(fromTime), String.valueOf(toTime), String.valueOf(limmit), String.valueOf(offset)});
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                String object = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT));

                if (!TextUtils.isEmpty(clickType) && clickType.equals(type)) {
                    clickArray.put(object);
                } else if (!TextUtils.isEmpty(onlineType) && onlineType.equals(type)) {
                    onlineArray.put(object);
                } else if (!TextUtils.isEmpty(detailType) && detailType.equals(type)) {
                    detailOpArray.put(object);
                }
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
        // Set after finally, so the result is never null. After an exception the arrays hold
        // whatever rows were sorted before it.
        logInfo.setClickJSONArray(clickArray);
        logInfo.setOnlineJSONArray(onlineArray);
        logInfo.setDetailOpJSONArray(detailOpArray);

        return logInfo;
    }

    /**
     * Writes one row. The timeStamp argument is what all queries and deletes filter on, while the
     * date column records the clock time at insert, so the two differ for back-dated events.
     */
    public void insertLog(String type, String object, long timeStamp, String versionName) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.openDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, dateFormat.format(new Date()));
            values.put(COLUMN_TIMESTAMP, timeStamp);
            values.put(COLUMN_TYPE, type);
            values.put(COLUMN_VERSION_NAME, versionName);
            values.put(COLUMN_OBJECT, object);
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Removes rows with timestamp strictly below timeStamp, so a row exactly at the bound stays.
     * Example: deleteBefore(1000) keeps a row at 1000.
     */
    public void deleteBefore(long timeStamp) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.openDatabase();
            String whereClause = "timestamp < ? ";
            String[] whereArgs = {String.valueOf(timeStamp)};
            database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Both bounds are inclusive, the same as in countByTime, so this removes the rows countByTime
     * would count for the same fromTime and toTime.
     */
    public void deleteByTimeRange(long fromTime, long toTime) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.openDatabase();
            String whereClause = "timestamp >= ? and timestamp <= ? ";
            String[] whereArgs = {String.valueOf(fromTime), String.valueOf(toTime)};
            database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
