/*
 * Stores pinned news per channel type in table_top_news and reads it back as TopNewsInfo lists;
 * each row is keyed by a position index within its channel. insertAll and replaceNews write rows
 * built by buildContentValues. countByType, getIndexByRowKey, queryByType and queryByTypeAndRange
 * read them, and queryAfterRowKey chains the last two to page forward from a known row key. Each
 * database access gets the database from NewsDbHelper.openDatabase and pairs that with one
 * closeDatabase in a finally block. Any exception is printed, and the method returns 0, an empty
 * list or no change. Only insertAll is synchronized.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶新闻存储
 */
public class TopNewsStore extends LoggerBase {

    /**
     * Unique on (news_index, news_type), so replaceNews overwrites the row at the same position in
     * the same channel, while a plain insert of a pair that already exists fails.
     */
    public static final String CREATE_INDEX_SQL =
        "CREATE UNIQUE INDEX table_news_index ON table_top_news(news_index , news_type)";
    public static final String CREATE_TABLE_SQL = "create table table_top_news" +
        "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
        "news_index integer," +
        "news_type text," +
        "topic text," +
        "data text," +
        "ispicnews integer," +
        "lbimg_urlS text," +
        "miniimg_urls text," +
        "miniimg_size integer," +
        "row_key text," +
        "source text," +
        "sourceurl text," +
        "type text," +
        "url text," +
        "hotnews integer)";
    public static final String DROP_TABLE_SQL = "drop table if exists table_top_news";
    private static final String TABLE_NAME = "table_top_news";
    private static final String COLUMN_NEWS_INDEX = "news_index";
    private static final String COLUMN_NEWS_TYPE = "news_type";
    private static final String COLUMN_TOPIC = "topic";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_ISPICNEWS = "ispicnews";
    private static final String COLUMN_LBIMG_URLS = "lbimg_urlS";
    private static final String COLUMN_MINIIMG_URLS = "miniimg_urls";
    private static final String COLUMN_MINIIMG_SIZE = "miniimg_size";
    private static final String COLUMN_ROW_KEY = "row_key";
    private static final String COLUMN_SOURCE = "source";
    private static final String COLUMN_SOURCEURL = "sourceurl";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_HOTNEWS = "hotnews";

    /**
     * Readers take columns by position in this order: 0 news_index, 1 news_type, 2 topic, 3 data,
     * 4 ispicnews, 5 lbimg_urlS, 6 miniimg_urls, 7 miniimg_size, 8 row_key, 9 source, 10
     * sourceurl, 11 type, 12 url, 13 hotnews.
     */
    private static final String[] COLUMNS = new String[]{
        COLUMN_NEWS_INDEX,
        COLUMN_NEWS_TYPE,
        COLUMN_TOPIC,
        COLUMN_DATA,
        COLUMN_ISPICNEWS,
        COLUMN_LBIMG_URLS,
        COLUMN_MINIIMG_URLS,
        COLUMN_MINIIMG_SIZE,
        COLUMN_ROW_KEY,
        COLUMN_SOURCE,
        COLUMN_SOURCEURL,
        COLUMN_TYPE,
        COLUMN_URL,
        COLUMN_HOTNEWS
    };

    private static TopNewsStore INSTANCE = null;
    private NewsDbHelper dbHelper;

    private TopNewsStore(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    public static TopNewsStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TopNewsStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TopNewsStore(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null for a null item. news_type takes the channel passed in, while type keeps the
     * item's own type. Both image lists are flattened to strings with ConvertUtils.convert and
     * passed back through ConvertUtils.convert on read.
     */
    public ContentValues buildContentValues(TopNewsInfo topnews, String type, int index) {

        ContentValues cv = null;
        if (topnews == null) {
            return cv;
        }
        cv = new ContentValues();
        cv.put(COLUMN_NEWS_INDEX, index);
        cv.put(COLUMN_NEWS_TYPE, type);
        cv.put(COLUMN_TOPIC, topnews.getTopic());
        // The date is kept in the column named data.
        cv.put(COLUMN_DATA, topnews.getDate());
        cv.put(COLUMN_ISPICNEWS, topnews.getIspicnews());
        cv.put(COLUMN_LBIMG_URLS, ConvertUtils.convert(topnews.getLbimg()));
        cv.put(COLUMN_MINIIMG_URLS, ConvertUtils.convert(topnews.getMiniimg()));
        cv.put(COLUMN_MINIIMG_SIZE, topnews.getMiniimg_size());
        cv.put(COLUMN_ROW_KEY, topnews.getRowkey());
        cv.put(COLUMN_SOURCE, topnews.getSource());
        cv.put(COLUMN_SOURCEURL, topnews.getSourceurl());
        cv.put(COLUMN_TYPE, topnews.getType());
        cv.put(COLUMN_URL, topnews.getUrl());
        cv.put(COLUMN_HOTNEWS, topnews.getHotnews());

        return cv;
    }

    /**
     * Indexes run on from beginIndex, so beginIndex 0 with four items gives indexes 0 to 3. A null
     * list returns without opening the database. An empty list opens it, commits an empty
     * transaction and closes it again.
     */
    public synchronized void insertAll(List<TopNewsInfo> topNewsInfoList, String type, int beginIndex) {
        if (topNewsInfoList == null) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            db.beginTransaction();
            try {
                for (TopNewsInfo topNewsInfo : topNewsInfoList) {
                    ContentValues contentValues = buildContentValues(topNewsInfo, type, beginIndex);
                    // SQLiteDatabase.insert reports a failed row, such as a clash on the unique
                    // index, by returning -1 rather than throwing. That row is skipped and the
                    // rest of the batch still commits.
                    db.insert(TABLE_NAME, null, contentValues);
                    beginIndex += 1;
                }
                // An exception thrown before this line leaves the transaction unmarked, so
                // endTransaction rolls back every row of the batch.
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
     * Writes one row outside any transaction. Under the unique index, an existing row with this
     * index and channel is removed and replaced by the new values.
     */
    public void replaceNews(TopNewsInfo topNewsInfo, String type, int index) {
        if (topNewsInfo == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            ContentValues contentValues = buildContentValues(topNewsInfo, type, index);
            if (contentValues != null) {
                db.replace(TABLE_NAME, null, contentValues);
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
            sql.append("select count(*) from %s where %s = ?");

            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db
                .rawQuery(String.format(sql.toString(), TABLE_NAME, COLUMN_NEWS_TYPE), new String[]{type});
            if (cursor.moveToFirst()) {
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
     * 获取每个rowkey的topindex
     */
    public int getIndexByRowKey(String type, String rowKey) {
        int newsIndex = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_NEWS_TYPE + "=? and " + COLUMN_ROW_KEY + "=?",
                new String[]{type, rowKey}, null, null, null);
            if (cursor.moveToFirst()) {
                newsIndex = cursor.getInt(0);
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
        return newsIndex;
    }

    public List<TopNewsInfo> queryByType(String type) {
        List<TopNewsInfo> newsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The LIMIT placed in the selection caps the result at 40 rows of the channel.
            // news_index and news_type are not copied onto the returned objects.
            cursor = dbHelper.openDatabase()
                .query(TABLE_NAME, COLUMNS, COLUMN_NEWS_TYPE + "=? limit 40;",
                    new String[]{type},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setTopic(cursor.getString(2));
                topNewsInfo.setDate(cursor.getString(3));
                topNewsInfo.setIspicnews(cursor.getInt(4));
                topNewsInfo.setLbimg(ConvertUtils.convert(cursor.getString(5)));
                topNewsInfo.setMiniimg(ConvertUtils.convert(cursor.getString(6)));
                topNewsInfo.setMiniimg_size(cursor.getInt(7));
                topNewsInfo.setRowkey(cursor.getString(8));
                topNewsInfo.setSource(cursor.getString(9));
                topNewsInfo.setSourceurl(cursor.getString(10));
                topNewsInfo.setType(cursor.getString(11));
                topNewsInfo.setUrl(cursor.getString(12));

                newsList.add(topNewsInfo);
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
        return newsList;
    }

    /**
     * Pages forward from a row key. If that row sits at index 5 and pagecount is 10, rows with
     * indexes 6 to 15 are read. An unknown row key gives index 0, so paging starts at index 1.
     */
    public List<TopNewsInfo> queryAfterRowKey(String type, String rowKey, int pagecount) {
        int index = getIndexByRowKey(type, rowKey);
        return queryByTypeAndRange(type, index + 1, pagecount);
    }

    /**
     * Selects the half-open range index <= news_index < index + count, so index 20 with count 10
     * reads indexes 20 to 29. The bounds are bound as text, and SQLite applies the column's
     * integer affinity, so the comparison stays numeric. Without an ORDER BY the rows are not
     * promised in index order.
     */
    public List<TopNewsInfo> queryByTypeAndRange(String type, int index, int count) {
        List<TopNewsInfo> newsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.openDatabase()
                .query(TABLE_NAME, COLUMNS, COLUMN_NEWS_TYPE + "=? and " + COLUMN_NEWS_INDEX + ">=? and "
                        + COLUMN_NEWS_INDEX + "<?",
                    new String[]{type, "" + index, (index + count) + ""},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                // Positions follow COLUMNS, as in queryByType, so both readers must change
                // together if that array changes.
                topNewsInfo.setTopic(cursor.getString(2));
                topNewsInfo.setDate(cursor.getString(3));
                topNewsInfo.setIspicnews(cursor.getInt(4));
                topNewsInfo.setLbimg(ConvertUtils.convert(cursor.getString(5)));
                topNewsInfo.setMiniimg(ConvertUtils.convert(cursor.getString(6)));
                topNewsInfo.setMiniimg_size(cursor.getInt(7));
                topNewsInfo.setRowkey(cursor.getString(8));
                topNewsInfo.setSource(cursor.getString(9));
                topNewsInfo.setSourceurl(cursor.getString(10));
                topNewsInfo.setType(cursor.getString(11));
                topNewsInfo.setUrl(cursor.getString(12));

                newsList.add(topNewsInfo);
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
        return newsList;
    }

    /**
     * 删除某一个频道的置顶新闻
     */
    public void deleteByType(String type) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();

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
     * 清空缓存置顶数据
     */
    public void deleteAll() {
        // Passing null as the where clause removes the rows of every channel, unlike deleteByType.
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
