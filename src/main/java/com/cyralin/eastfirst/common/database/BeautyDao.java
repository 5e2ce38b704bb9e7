/*
 * Keeps the picture-gallery items of each channel in the SQLite table table_beauty, one row per
 * item, numbered by news_index within its news_type, and rebuilds BeautyInfo objects from those
 * rows. A single process-wide instance holds the application context. Every method gets
 * NewsDbHelper's shared instance, opens the database and closes it in a finally block, so no
 * connection is kept between calls. Failures are caught and printed, so writers silently do
 * nothing and readers fall back to 0 or to the list built before the error. Writers are
 * synchronized on the instance; readers are not.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.common.domain.model.BeautyInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:美女页面DAO
 */

public class BeautyDao extends LoggerBase {

    /**
     * Creation script for the table; news_index and news_type are the pair that the unique index
     * below limits to one row per position in each channel.
     */
    public static String createTableSql = "create table table_beauty(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "news_index integer,news_type text,topic text,lbimg_url text,row_key text,width integer,height integer,picnums integer,type text,url text,urlpv integer,praisecnt integer,tramplecnt integer)";
    /**
     * Because of this unique index, inserting an already used (news_index, news_type) pair fails
     * for that row, while replaceBeauty swaps the old row out.
     */
    public static final String createIndexSql = "CREATE UNIQUE INDEX table_news_index ON table_beauty(news_index , news_type)";
    public static final String dropTableSql = "drop table if exists table_beauty";

    private static final String tableName = "table_beauty";
    private static final String newsIndex = "news_index";
    private static final String newsType = "news_type";
    private static final String topic = "topic";
    private static final String lbimgUrl = "";
    private static final String rowKey = "row_key";
    private static final String width = "width";
    private static final String height = "height";
    private static final String picnums = "picnums";
    private static final String type = "type";
    private static final String url = "url";
    private static final String urlPv = "";
    private static final String praisecnt = "praisecnt";
    private static final String tramplecnt = "tramplecnt";

    private Context context;
    private static BeautyDao instance = null;

    /**
     * The read methods fetch columns by position in this array (2 for topic through 12 for
     * tramplecnt), so reordering or resizing it shifts every getter in getBeauties and
     * getBeautiesInRange.
     */
    private static final String[] projection = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * One buffer shared by all calls of buildCreateTableSql; it is emptied at the start of each
     * call instead of being allocated anew.
     */
    private static StringBuffer sqlBuffer;

    /**
     * Builds a create-table statement with an auto-increment _auto_id key followed by the given
     * columns, pairing tcolume[i] with tcoulumetype[i], so the type array needs at least as many
     * entries as the column array. Example: tname "t", columns {a, b, c}, types {text, integer,
     * text} gives "create table t(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,a text,b
     * integer,c text)".
     */
    public static String buildCreateTableSql(String tname, String[] tcolume, String[] tcoulumetype) {
        if (null == sqlBuffer)
            sqlBuffer = new StringBuffer();
        else
            sqlBuffer.delete(0, sqlBuffer.length());
        for (int i = 0; i < tcolume.length; i++) { // i 为0时放置标准的主键字段
            if (i == 0) {
                sqlBuffer.append("create table ").append(tname).append("(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,").append(tcolume[i] + " " + tcoulumetype[i] + ",");
            } else if ((i) == (tcolume.length - 1)) {
                sqlBuffer.append(tcolume[i] + " " + tcoulumetype[i] + ")");// 最后一列便不添加","号字符
            } else {
                sqlBuffer.append(tcolume[i] + " " + tcoulumetype[i] + ",");
            }
        }
        return sqlBuffer.toString();
    }

    public static BeautyDao getInstance(Context context) {
        if (instance == null) {
            synchronized (BeautyDao.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold on to an activity.
                    instance = new BeautyDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BeautyDao(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null item. Only the first image of getLbimg() is stored (its src, width
     * and height), so an item with an empty image list throws here. The newsType argument is
     * written to both the news_type and type columns.
     */
    public ContentValues toContentValues(BeautyInfo beautyInfo, String newsType, int newsIndex) {
        ContentValues values = null;
        if (null == beautyInfo)
            return values;
        values = new ContentValues();
        values.put(BeautyDao.newsIndex, newsIndex);
        values.put(BeautyDao.newsType, newsType);
        values.put(BeautyDao.topic, beautyInfo.getTopic());
        values.put("lbimg_url", beautyInfo.getLbimg().get(0).getSrc());
        values.put(BeautyDao.rowKey, beautyInfo.getRowkey());
        values.put(BeautyDao.width, beautyInfo.getLbimg().get(0).getImgwidth());
        values.put(BeautyDao.height, beautyInfo.getLbimg().get(0).getImgheight());
        values.put(BeautyDao.picnums, beautyInfo.getPicnums());
        values.put(BeautyDao.type, newsType);
        values.put(BeautyDao.url, beautyInfo.getUrl());
        values.put(BeautyDao.urlPv, beautyInfo.getUrlpv());
        values.put(BeautyDao.praisecnt, beautyInfo.getPraisecnt());
        values.put(BeautyDao.tramplecnt, beautyInfo.getTramplecnt());

        return values;
    }

    /**
     * 插入一组新闻至数据库
     *
     * @param beautiesList
     * @param newsType
     * @param startIndex
     */
    public synchronized void insertAll(List<BeautyInfo> beautiesList, String newsType, int startIndex) {
        // A null list is ignored. Items get news_index values counted up from startIndex, so
        // startIndex 20 and three items give 20, 21 and 22.
        if (null == beautiesList)
            return;
        NewsDbHelper dbHelper = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            // All rows go in one transaction. If any item throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the whole batch back; the outer catch then prints
            // the error.
            database.beginTransaction();
            try {
                int index = startIndex;
                for (BeautyInfo info : beautiesList) {
                    ContentValues values = toContentValues(info, newsType, index);
                    database.insert(tableName, null, values);
                    index++;
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
    }

    /**
     * beautyId is used as the row's news_index. replace deletes any row that conflicts on the
     * unique (news_index, news_type) pair and inserts the new values, so one position of a channel
     * can be overwritten.
     */
    public synchronized void replaceBeauty(BeautyInfo beautyInfo, String newsType, int beautyId) {
        if (null == beautyInfo)
            return;
        NewsDbHelper dbHelper = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            ContentValues values = toContentValues(beautyInfo, newsType, beautyId);
            if (null != values) {
                database.replace(tableName, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
    }

    /**
     * Returns the number of rows whose news_type equals the argument, or 0 when the query fails.
     */
    public int countByNewsType(String newsType) {
        int count = 0;
        NewsDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            String sql = String.format("select count(*) from %s where %s = ?", tableName, BeautyDao.newsType);
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            cursor = database.rawQuery(sql, new String[]{newsType});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
        return count;
    }

    /**
     * @param newsType
     * @param rowKey
     * @return 返回0，表示数据库中没有查到
     */
    public int getAutoId(String newsType, String rowKey) {
        // Stays 0 when no row matches news_type and row_key or the query fails. Otherwise it takes
        // the integer in the first projected column of the first matching row.
        int autoId = 0;
        String[] selectionArgs = new String[]{newsType, rowKey};
        NewsDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            cursor = database.query(tableName, projection, "news_type=? and row_key=?", selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                autoId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
        return autoId;
    }

    /**
     * 取出指定类型的新闻，最多40条
     *
     * @param newsType
     */
    public List<BeautyInfo> getBeauties(String newsType) {
        List<BeautyInfo> beautyList = new ArrayList<BeautyInfo>();
        String[] selectionArgs = new String[]{newsType};
        NewsDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            // The cap of 40 rows is carried in the text of the selection clause. No ordering is
            // given, so SQLite decides which 40 rows come back.
            cursor = database.query(tableName, projection, "news_type=? limit 40;", selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                BeautyInfo info = new BeautyInfo();
                info.setTopic(cursor.getString(2));
                // Integer.parseInt throws on a null or non-numeric column, and the catch absorbs
                // it, so the method then returns only the items built before that row.
                Image lbimg = new Image(Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)), cursor.getString(3));
                List<Image> imgList = new ArrayList<Image>();
                imgList.add(lbimg);
                info.setLbimg(imgList);
                info.setRowkey(cursor.getString(4));
                info.setPicnums(Integer.parseInt(cursor.getString(7)));
                info.setType(cursor.getString(8));
                info.setUrl(cursor.getString(9));
                info.setUrlpv(Integer.parseInt(cursor.getString(10)));
                info.setPraisecnt(Integer.parseInt(cursor.getString(11)));
                info.setTramplecnt(Integer.parseInt(cursor.getString(12)));

                beautyList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
        return beautyList;
    }

    /**
     * 取出从startIndex开始的count条新闻
     *
     * @param newsType
     */
    public List<BeautyInfo> getBeautiesInRange(String newsType, int startIndex, int count) {
        List<BeautyInfo> newsList = new ArrayList<BeautyInfo>();
        // Matches the half-open range [startIndex, startIndex + count) of news_index: startIndex
        // 10 and count 5 return indices 10 to 14 of the channel.
        String[] selectionArgs = new String[]{newsType, startIndex + "", (startIndex + count) + ""};
        NewsDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            cursor = database.query(tableName, projection, "news_type=? and news_index>=? and news_index<?", selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                BeautyInfo info = new BeautyInfo();
                info.setTopic(cursor.getString(2));
                Image lbimg = new Image(Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)), cursor.getString(3));
                List<Image> imgList = new ArrayList<Image>();
                imgList.add(lbimg);
                info.setLbimg(imgList);
                info.setRowkey(cursor.getString(4));
                info.setPicnums(Integer.parseInt(cursor.getString(7)));
                info.setType(cursor.getString(8));
                info.setUrl(cursor.getString(9));
                info.setUrlpv(Integer.parseInt(cursor.getString(10)));
                info.setPraisecnt(Integer.parseInt(cursor.getString(11)));
                info.setTramplecnt(Integer.parseInt(cursor.getString(12)));

                newsList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
        return newsList;
    }

    /**
     * 获取beautyId之后的count条新闻
     *
     * @param newsType
     * @param beautyId
     * @param count
     */
    public List<BeautyInfo> getBeautiesAfter(String newsType, String beautyId, int count) {
        // The value from getAutoId is treated as a news_index and the range starts one past it: a
        // value of 9 with count 5 asks for indices 10 to 14. When getAutoId finds nothing it
        // returns 0, so the range starts at 1.
        int autoId = getAutoId(newsType, beautyId);
        return getBeautiesInRange(newsType, autoId + 1, count);
    }

    /**
     * 删除频道下的所有新闻
     *
     * @param newsType
     */
    public synchronized void deleteByNewsType(String newsType) {
        NewsDbHelper dbHelper = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            // Removes only the rows of this channel; other news_type values keep their rows and
            // indices.
            database.delete(tableName, "news_type=?", new String[]{newsType});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
    }

    /**
     * 删除所有的新闻
     */
    public synchronized void deleteAll() {
        NewsDbHelper dbHelper = null;
        try {
            dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            // A null where clause deletes every row of the table across all channels.
            database.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper)
                dbHelper.closeDatabase();
        }
    }
}
