/*
 * Caches preloaded subscription news per channel type in table_subscribe_news. saveNews turns each
 * NewsData of a NewsSearchInfo into a row through buildContentValues, numbering rows from a start
 * index, and writes them in one transaction; queryByType turns up to 40 rows back into a
 * NewsSearchInfo. Every method that touches the database gets it from NewsDbHelper.openDatabase
 * and pairs that with one closeDatabase in a finally block. Failures are printed rather than
 * thrown, so callers get 0, an empty result or no change. The write and delete methods are
 * synchronized on the store, while the reads are not.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo.NewsData;
import com.cyralin.eastfirst.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预加载订阅新闻
 */
public class SubscribeNewsStore extends LoggerBase {
    private static SubscribeNewsStore INSTANCE = null;
    /**
     * With this unique index on (news_index, news_type), the replace in saveNews overwrites an
     * existing row at the same position in the same channel instead of adding a second one.
     */
    public static final String CREATE_INDEX_SQL =
        "CREATE UNIQUE INDEX table_news_index ON table_subscribe_news(news_index , news_type)";
    public static final String CREATE_TABLE_SQL = "create table table_subscribe_news" +
            "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
        "news_index integer," +
        "news_type text," +
        "splitwordsarr text," +
        "stkey text," +
        "lastcol text," +
        "url text," +
        "ts text," +
        "title text," +
        "source text," +
        "date text," +
        "src text," +
        "isbigpic integer," +
        "preload integer," +
        "type text)";
    public static final String DROP_TABLE_SQL = "drop table if exists table_subscribe_news";

    private NewsDbHelper dbHelper;

    private static final String TABLE_NAME = "table_subscribe_news";

    private static final String COLUMN_SPLITWORDSARR = "splitwordsarr";
    private static final String COLUMN_STKEY = "stkey";
    private static final String COLUMN_LASTCOL = "lastcol";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_SOURCE = "source";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_TS = "ts";
    private static final String COLUMN_SRC = "src";

    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_NEWS_TYPE = "news_type";

    private static final String COLUMN_ISBIGPIC = "isbigpic"; // 大图标志
    private static final String COLUMN_PRELOAD = "preload";

    private static final String COLUMN_NEWS_INDEX = "news_index";

    private List<NewsData> newsList;

    /**
     * queryByType reads columns by position in this order: 0 news_index, 1 news_type, 2
     * splitwordsarr, 3 stkey, 4 lastcol, 5 url, 6 ts, 7 title, 8 source, 9 date, 10 src, 11
     * isbigpic, 12 preload, 13 type.
     */
    private static final String[] COLUMNS = new String[]{
        COLUMN_NEWS_INDEX,
        COLUMN_NEWS_TYPE,
        COLUMN_SPLITWORDSARR,
        COLUMN_STKEY,
        COLUMN_LASTCOL,
        COLUMN_URL,
        COLUMN_TS,
        COLUMN_TITLE,
        COLUMN_SOURCE,
        COLUMN_DATE,
        COLUMN_SRC,
        COLUMN_ISBIGPIC,
        COLUMN_PRELOAD,
        COLUMN_TYPE
    };

    private SubscribeNewsStore(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    public static SubscribeNewsStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SubscribeNewsStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubscribeNewsStore(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null for a null news item. The channel type is written to both news_type and type.
     * The image list is stored in src as the string from ConvertUtils.convert, and queryByType
     * passes it back through ConvertUtils.convert when reading.
     */
    public ContentValues buildContentValues(String splitwordsarr, String stkey, String lastcol,
        NewsData news, String type, int index) {

        ContentValues cv = null;
        if (news == null) {
            return cv;
        }
        cv = new ContentValues();
        cv.put(COLUMN_NEWS_INDEX, index);
        cv.put(COLUMN_NEWS_TYPE, type);
        cv.put(COLUMN_SPLITWORDSARR, splitwordsarr);
        cv.put(COLUMN_STKEY, stkey);
        cv.put(COLUMN_LASTCOL, lastcol);
        cv.put(COLUMN_URL, news.getUrl());
        cv.put(COLUMN_TS, news.getTs());
        cv.put(COLUMN_TITLE, news.getTitle());
        cv.put(COLUMN_SOURCE, news.getSource());
        cv.put(COLUMN_DATE, news.getDate());
        cv.put(COLUMN_SRC, ConvertUtils.convert(news.getImgstr()));
        cv.put(COLUMN_ISBIGPIC, news.getBigpic());
        cv.put(COLUMN_PRELOAD, news.getPreload());
        cv.put(COLUMN_TYPE, type);

        return cv;
    }

    /**
     * Each item gets the next index, so with startIndex 10 and three items the rows land at 10, 11
     * and 12 in the given channel. The search-level splitwordsarr, stkey and lastcol are copied
     * onto every row. A null info or an empty list returns before the database is opened, so the
     * open count is left untouched.
     */
    public synchronized void saveNews(NewsSearchInfo newsSearchInfo, String type, int startIndex) {
        if (newsSearchInfo == null) {
            return;
        }
        newsList = newsSearchInfo.getNewsList();
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            db.beginTransaction();
            try {
            Iterator<NewsData> iterator = newsList.iterator();
            while (iterator.hasNext()) {
                NewsData news = iterator.next();
                ContentValues contentValues = buildContentValues(newsSearchInfo.getSplitwordsarr(),
                    newsSearchInfo.getStkey_zixun(), newsSearchInfo.getLastcol_zixun(), news, type, startIndex);
                if (db != null) {
                    db.replace(TABLE_NAME, null, contentValues);
                }
                startIndex++;
            }
            // The transaction is marked successful only after every row is written. An exception
            // skips this line, so endTransaction rolls back the whole batch before the outer catch
            // prints the error.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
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
     * 根据频道，查询该频道有多少条数据
     */
    public int countByType(String type) {
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            // String.format puts the table and column names into the %s slots, while the channel
            // value goes in as a bound argument.
            sql.append("select count(*) from %s where %s = ?");

            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db
                .rawQuery(String.format(sql.toString(), TABLE_NAME, COLUMN_NEWS_TYPE), new String[]{type});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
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
        return count;
    }


    /**
     * 根据type，查询对应的新闻列表
     */
    public NewsSearchInfo queryByType(String type) {
        String splitwordsarr = "";
        List<NewsData> newsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The selection text carries a LIMIT clause, so at most 40 rows of the channel come
            // back. There is no ORDER BY, so SQLite does not promise they arrive in index order.
            cursor = dbHelper.openDatabase()
                .query(TABLE_NAME, COLUMNS, COLUMN_NEWS_TYPE + "=? limit 40;",
                    new String[]{type},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                // Arguments are taken by their COLUMNS position, so this order must track both
                // that array and the NewsData constructor.
                NewsData news = new NewsData(
                    cursor.getString(5),
                    cursor.getString(7),
                    cursor.getString(6),
                    cursor.getString(8),
                    cursor.getString(9),
                    ConvertUtils.convert(cursor.getString(10)),
                    cursor.getInt(12),
                    cursor.getString(1),
                    cursor.getInt(11)
                );
                // Each row overwrites splitwordsarr, so the result holds the last row's value, or
                // an empty string when no row matches.
                splitwordsarr = cursor.getString(2);
                cursor.getString(3);
                cursor.getString(4);
                newsList.add(news);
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

        // Only the word split and the list are restored, and the other fields get null or empty
        // strings. A failed query still yields an object, with an empty list.
        return new NewsSearchInfo(splitwordsarr, null, "", "", "", "", newsList);
    }

    /**
     * 删除某一个频道的新闻预加载
     */
    public synchronized void deleteByType(String type) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();

            // Removes every cached row of one channel, whatever its index.
            db.delete(TABLE_NAME, COLUMN_NEWS_TYPE + "=?", new String[]{type});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 清空缓存的订阅数据
     */
    public synchronized void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();

            db.delete(TABLE_NAME, null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
    }
}
