/*
 * Keeps a single SQLiteOpenHelper for a database holding an app log table, and hands out one
 * writable connection that is reference counted across callers. getInstance builds the helper
 * lazily from the application context under a class lock. openDatabase opens the connection only
 * for the first caller, and closeDatabase closes it only when the last caller releases it, so
 * every openDatabase call must be matched by exactly one closeDatabase call. New installs get the
 * full table from onCreate, while onUpgrade adds the versionName column to a table created at
 * version 1.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class NewsDatabaseHelper2 extends SQLiteOpenHelper {
    private final static String DB_NAME = "dftt_news.db";
    private final static int DB_VERSION = 2;
    private static NewsDatabaseHelper2 INSTANCE = null;
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the connection; going from 0 to 1 opens the database and
     * going from 1 to 0 closes it.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private NewsDatabaseHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private NewsDatabaseHelper2(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private NewsDatabaseHelper2(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    private NewsDatabaseHelper2(Context context) {
        this(context, DB_NAME);
    }

    public static NewsDatabaseHelper2 getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NewsDatabaseHelper2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewsDatabaseHelper2(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Only the first of overlapping callers opens the database, and later callers get the stored
     * connection. For example, two callers open in turn (count 1, then 2), so getWritableDatabase
     * runs once.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_APP_LOG_TABLE_SQL = "create table table_app_log("
            + "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "date text,"
            + "timestamp integer,"
            + "type text,"
            + "versionName text,"
            + "object text"
            + ")";
        db.execSQL(CREATE_APP_LOG_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables created at version 1 lack versionName; onCreate already includes it, so a
        // database created at version 2 never runs this step.
        if (oldVersion < 2) {
            String ADD_COLUMN_SYS_TIME_SQL = "alter table table_app_log add column versionName text ";
            db.execSQL(ADD_COLUMN_SYS_TIME_SQL);
        }

    }
}
