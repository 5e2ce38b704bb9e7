/*
 * Shares one SQLite database for news data across the app through a singleton helper with a
 * reference count. getDatabase increments the count and opens a writable connection only for the
 * first holder. closeDatabase decrements it and closes the connection when it reaches zero. Each
 * getDatabase call must therefore be matched by exactly one closeDatabase.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库连接管理类
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "east_news_new_db";
    private static final int DB_VERSION = 1;
    private static NewsDatabaseHelper instance;
    // 数据库引用
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the database. Both methods that change it are
     * synchronized, so the count and the open or close step move together.
     */
    private AtomicInteger openCounter = new AtomicInteger();

    private NewsDatabaseHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    private NewsDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private NewsDatabaseHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    private NewsDatabaseHelper(Context context) {
        this(context, DB_NAME);
    }

    public static NewsDatabaseHelper getInstance(Context context){
        if(instance == null)
            synchronized (NewsDatabaseHelper.class){
                if (instance == null)
                    instance = new NewsDatabaseHelper(context.getApplicationContext());
            }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // For example, two nested callers raise the count to 2 and share one connection; the
        // connection is closed only after both have called closeDatabase.
        if(openCounter.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        //关闭父类创建的数据库连接
        if(openCounter.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Runs only when the database file is first created. With version 1 and an empty onUpgrade,
     * changes made here do not reach databases that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table table_news_subscribe_channel(_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,accid text unique,object text)");
        db.execSQL(ServerChannelDao.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
