package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 频道表的数据库帮助类
 */
public class ChannelDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "database.db";

    /**
     * 设置数据库的版本号
     */
    public static final int DATABASE_VERSION = 3;


    public static final String TABLE_CHANNEL = "channel";

    public static final String TABLE_CHANNEL_NEW = "channel_new";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_SELECTED = "selected";
    public static final String COLUMN_SORT_ID = "sortid";
    public static final String COLUMN_IS_CLICKED = "isclicked";
    public static final String COLUMN_IS_DIY = "isdiy";
    public static final String COLUMN_IS_SEARCH = "issearch";
    private static final String TABLE_TEMP_CHANNEL = "temp_channel";
    private static ChannelDbHelper instance;

    /**
     * 将数据表channel_new重命名为临时表temp_channel
     */
    public static String SQL_RENAME_TO_TEMP = " ALTER TABLE channel_new RENAME TO temp_channel";


    public static String SQL_DROP_CHANNEL_NEW = "drop table if exists channel_new";

    public static String SQL_DROP_TEMP = "DROP TABLE IF EXISTS temp_channel";

    /**
     * Inserts by position with no column list, so the nine selected columns must match
     * channel_new's column order. It reads temp_channel, so SQL_RENAME_TO_TEMP and a newly created
     * channel_new must come first, and SQL_DROP_TEMP after it.
     */
    public static String SQL_COPY_TO_NEW = "INSERT INTO channel_new SELECT _id,type,name," +
            "url,selected,sortid,isclicked,isdiy,issearch FROM temp_channel";

    private Context context;

    /**
     * 数据库打开计数
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * 共享的 SQLiteDatabase 实例对象
     */
    private SQLiteDatabase sharedDatabase;

    private ChannelDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * 双重验证创建ChannelDbHelper实例
     */
    public static ChannelDbHelper getInstance(Context ctx) {
        // Only the context from the first call is kept; contexts passed later are ignored once the
        // instance exists.
        if (instance == null) {
            synchronized (ChannelDbHelper.class) {
                if (instance == null) {
                    instance = new ChannelDbHelper(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 返回DbHelper持有的context
     */
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists channel" +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type TEXT , " +
                "name TEXT , " +
                "url TEXT , " +
                "selected SELECTED , " +
                "sortid SORTID" +
                ")");
        db.execSQL("create table if not exists channel_new" +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type TEXT , " +
                "name TEXT , " +
                "url TEXT , " +
                "selected INTEGER , " +
                "sortid INTEGER ," +
                "isclicked INTEGER DEFAULT 0," +
                "isdiy INTEGER ," +
                "issearch INTEGER " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement in onCreate is create-if-not-exists, so an upgrade only adds tables that
        // are missing and leaves existing tables, their columns and their rows as they are.
        onCreate(db);
    }

    /**
     * 获取SQLiteDatabase实例，并计数 +1，该方法线程安全
     */
    public synchronized SQLiteDatabase openDatabase() {
        //原子性操作
        if (openCount.incrementAndGet() == 1) {
            // Only the call that raises the count from 0 to 1 fetches the connection, and later
            // callers get the same object. Example: two opens make the count 2; one close leaves 1
            // and the connection open; the second close reaches 0 and closes it.
            sharedDatabase = getWritableDatabase();
        }
        return sharedDatabase;
    }

    /**
     * 计数 -1，当为0时关闭连接，该方法线程安全
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (sharedDatabase != null) {
                if (sharedDatabase != null) {
                    // sharedDatabase still points at the closed object, and the next openDatabase
                    // that brings the count back to 1 replaces it.
                    sharedDatabase.close();
                }
            }
        }
    }

    /**
     * 数据表迁移
     *
     * @param db         修改保存频道表的SQLiteDatabase实例
     * @param tableName  数据表名
     * @param columnName 字段名
     */
    protected void migrateTable(SQLiteDatabase db, String tableName, String columnName) {
        try {
            db.beginTransaction();
            // columnName is pasted into the INSERT unchanged, so it may be a comma-separated list
            // such as "type,name". Only those columns are copied back, and the other columns get
            // their default or NULL.
            String tempTableName = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
            // create adopted table/index
            onCreate(db);
            //将临时表的数据插回新建的表
            db.execSQL("INSERT INTO " + tableName + " (" + columnName + ") SELECT " + columnName + " FROM " + tempTableName);
            // drop unused table
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            // If any step throws, this line is skipped and endTransaction in the finally block
            // rolls back every step, so the original table stays in place.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        finally {

            db.endTransaction();
        }
    }

    /**
     * 读取数据表的字段名，读取后会关闭传入的db
     */
    protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        String[] value = null;
        try {
            // table_info returns one row per column, with the column's name in the "name" field. A
            // table that does not exist gives no rows and so an empty array.
            c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (c != null) {
                int column_id = c.getColumnIndex("name");
                if (-1 == column_id) {
                    return value;
                }
                value = new String[c.getCount()];
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    value[i++] = c.getString(column_id);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return value;


    }

}
