/*
 * Owns the app's news database, one SQLite file at schema version 18 that holds the tables defined
 * by the DAO and table classes plus several tables written inline. One lazily created instance
 * shares a single database handle. openDatabase and closeDatabase count opens, so the handle is
 * fetched on the first open and closed only when the last user closes. onCreate builds all tables
 * for a fresh install. onUpgrade brings an older file up to date by running each step whose
 * threshold is above the stored version.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新闻以及其它基本信息帮助类
 */
public class NewsDbHelper extends SQLiteOpenHelper {
    /**
     * All constructors are private and chain down to this one. Outside code reaches the helper
     * only through getInstance, which supplies DB_NAME, DB_VERSION and no cursor factory.
     */
    private NewsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    private static final String DB_NAME = "east_news_db";
    /**
     * The newest step in onUpgrade handles versions below 18, so raising this value needs a
     * matching new step there.
     */
    private static final int DB_VERSION = 18;

    private NewsDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private NewsDbHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    private NewsDbHelper(Context context) {
        this(context, DB_NAME);
    }

    private static NewsDbHelper instance = null;
    private SQLiteDatabase database;
    /**
     * Counts the callers currently holding the handle. openDatabase and closeDatabase must be
     * called in pairs for the count to return to zero.
     */
    private AtomicInteger openCount = new AtomicInteger();

    public static NewsDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDbHelper.class) {
                if (instance == null) {
                    instance = new NewsDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Only the open that takes the count from 0 to 1 fetches the database; later opens reuse it.
     * For example, two opens give a count of 2. One close leaves 1 with the handle open, the
     * second close drops it to 0 and closes it, and the next open fetches it again.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Synchronized with openDatabase, so a close cannot interleave with the first open's
        // getWritableDatabase call.
        if (openCount.decrementAndGet() == 0 && database != null) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failing statement skips the remaining ones, but the exception is only printed and does
        // not escape onCreate.
        try {
            // 创建推送消息表
            db.execSQL(NewsPushDao.CREATE_TABLE);
            db.execSQL(ChannelTable.CREATE_TABLE_SQL);
            db.execSQL(LocalMessageDao.CREATE_TABLE_SQL);
            //创建用户类型表
            db.execSQL(UserRankStore.CREATE_TABLE_SQL);
            //创建topn表格
            db.execSQL("create table table_top_news(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_index integer,news_type text,topic text,data text," +
                    "ispicnews integer,lbimg_urlS text,miniimg_urls text,miniimg_size integer," +
                    "row_key text," + "source text,sourceurl text,type text,url text,hotnews integer)");
            // Rows in table_top_news are unique per pair of news_index and news_type. An insert
            // that repeats a pair fails unless it uses a conflict clause.
            db.execSQL("CREATE UNIQUE INDEX table_news_index ON table_top_news(news_index , news_type)");
            //创建订阅表格
            db.execSQL("create table table_subscribe_news(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_index integer,news_type text,splitwordsarr text," +
                    "stkey text,lastcol text,url text,ts text,title text," +
                    "source text,date text,src text,isbigpic integer,preload integer,type text)");
            db.execSQL(SubscribeNewsTable.CREATE_TABLE_SQL);
            //创建美女表格
            db.execSQL(BeautyDao.createTableSql);
            //创建Html离线包下载存储
            db.execSQL(PreloadHtmlDao.CREATE_TABLE);
            //创建缓存广告表格
            db.execSQL("create table cache_ad_table(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ad_index integer,adv_id text," +
                    "ad_json_string text,create_time int," +
                    "overtime_time int,is_overtime_uploaded integer," +
                    "ad_status integer,ad_type integer)");
            //创建黑名单表格
            db.execSQL(BlacklistDao.createTableSql);
            // 创建热点话题表格
            db.execSQL(HotNewsTable.CREATE_TABLE_SQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are separate ifs, not else-ifs. A file at version 11 therefore runs the steps
        // for below 18, up to 17, below 16, below 15, below 13 and below 12, and skips those for
        // below 8 and for 5 or less. The steps run from the newest threshold down.
        if (oldVersion < 18) {
            db.execSQL(HotNewsTable.CREATE_TABLE_SQL);
        }
        if (oldVersion <= 17) {
            // Dropping and recreating the table discards any cached ads stored under the old
            // layout.
            db.execSQL("drop table if exists cache_ad_table");
            db.execSQL("create table cache_ad_table(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ad_index integer,adv_id text," +
                    "ad_json_string text,create_time int," +
                    "overtime_time int,is_overtime_uploaded integer," +
                    "ad_status integer,ad_type integer)");
        }
        if (oldVersion < 16) {
            db.execSQL(SubscribeNewsTable.UPGRADE_V16_SQL);
        }
        if (oldVersion < 15) {
            db.execSQL(LocalMessageDao.CREATE_TABLE_SQL);
        }
        if (oldVersion < 13) {
            // These four statements depend on running in this order: prepare, create the new
            // table, migrate, then finish.
            db.execSQL(ChannelTable.UPGRADE_PREPARE_SQL);
            db.execSQL(ChannelTable.CREATE_TABLE_SQL);
            db.execSQL(ChannelTable.UPGRADE_MIGRATE_SQL);
            db.execSQL(ChannelTable.UPGRADE_FINISH_SQL);
        }
        if (oldVersion < 12) {
            db.execSQL(PreloadHtmlDao.CREATE_TABLE);
            // The inline subscribe table is dropped and recreated, which discards its rows from
            // files older than version 12.
            db.execSQL("drop table if exists table_subscribe_news");
            db.execSQL("create table table_subscribe_news(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_index integer,news_type text,splitwordsarr text," +
                    "stkey text,lastcol text,url text,ts text,title text," +
                    "source text,date text,src text,isbigpic integer,preload integer,type text)");
            db.execSQL(SubscribeNewsTable.UPGRADE_PREPARE_SQL);
            db.execSQL(SubscribeNewsTable.CREATE_TABLE_SQL);
        }
        if (oldVersion < 8) {
            db.execSQL(SubscribeNewsTable.CREATE_TABLE_SQL);
        }
        // A file at version 5 gets this table, because the test is 5 or less, but not the user
        // rank table, which only files below 5 receive.
        if (oldVersion <= 5) {
            db.execSQL(NewsPushDao.CREATE_TABLE);
        }
        if (oldVersion < 5) {
            //创建用户类型表
            db.execSQL(UserRankStore.CREATE_TABLE_SQL);
        }
    }
}
