/*
 * Caches user ranking entries in table_userrank and reads them back filtered by ranking cycle and
 * ranking type. saveAll replaces the whole cache with the list it is given. queryByTypes returns
 * the entries of one cycle and ranking type, ordered by sortid and cut to a requested count. The
 * table has no key or index, and the shown code removes rows only all at once. Each method gets
 * the database from NewsDbHelper.openDatabase and pairs that with one closeDatabase in a finally
 * block, and it prints failures rather than throwing them.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户排行存储
 *
 */
public class UserRankStore extends LoggerBase {
    private static UserRankStore INSTANCE = null;

    private NewsDbHelper dbHelper;

    public static String CREATE_TABLE_SQL = "create table table_userrank(" +
        "username TEXT," +
        "userface TEXT," +
        "userbonus text," +
        "top_type integer," +
        "cycle_type integer," +
        "sortid integer)";
    public static String DROP_TABLE_SQL = "drop table if exists table_userrank";

    private static final String TABLE_NAME = "table_userrank";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_USERFACE = "userface";
    private static final String COLUMN_USERBONUS = "userbonus";
    private static final String COLUMN_TOP_TYPE = "top_type";
    private static final String COLUMN_CYCLE_TYPE = "cycle_type";
    private static final String COLUMN_SORTID = "sortid";


    /**
     * queryByTypes reads columns by position in this order: 0 username, 1 userface, 2 userbonus, 3
     * top_type, 4 cycle_type, 5 sortid.
     */
    private static final String[] COLUMNS = new String[]{
        COLUMN_USERNAME,
        COLUMN_USERFACE,
        COLUMN_USERBONUS,
        COLUMN_TOP_TYPE,
        COLUMN_CYCLE_TYPE,
        COLUMN_SORTID,
    };

    private UserRankStore(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    public static UserRankStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UserRankStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserRankStore(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public ContentValues buildContentValues(UserRankInfo userRankInfo) {
        ContentValues cv = null;
        if (userRankInfo == null) {
            return cv;
        }

        cv = new ContentValues();
        cv.put(COLUMN_USERNAME, userRankInfo.getUserName());
        cv.put(COLUMN_USERFACE, userRankInfo.getUserface());
        cv.put(COLUMN_USERBONUS, userRankInfo.getUserbonus());
        cv.put(COLUMN_TOP_TYPE, userRankInfo.getTop_type());
        cv.put(COLUMN_CYCLE_TYPE, userRankInfo.getCycle_type());
        cv.put(COLUMN_SORTID, userRankInfo.getSortId());

        return cv;
    }

    /**
     * A null or empty list leaves the cache unchanged. The old rows are deleted before
     * beginTransaction, so that delete is not undone if the inserts roll back. Null entries
     * produce no ContentValues and are skipped.
     */
    public synchronized void saveAll(List<UserRankInfo> userRankInfos) {
        if (userRankInfos == null || userRankInfos.size() <= 0) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            db.delete(TABLE_NAME, null, null);
            db.beginTransaction();
            try {
                Iterator<UserRankInfo> iterator = userRankInfos.iterator();
                while (iterator.hasNext()) {
                    UserRankInfo userRankInfo = iterator.next();
                    ContentValues contentValues = buildContentValues(userRankInfo);
                    if (contentValues != null) {
                        db.insert(TABLE_NAME, null, contentValues);
                    }
                }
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
     * 根据排行榜类型获取缓存的数据
     */
    public List<UserRankInfo> queryByTypes(int cycle_type, int top_type, int count) {
        List<UserRankInfo> newsList = new ArrayList<UserRankInfo>();
        Cursor cursor = null;
        try {
            // The two type values are bound as text against integer columns, and rows come back
            // with sortid ascending.
            cursor = dbHelper.openDatabase()
                .query(TABLE_NAME, COLUMNS,
                    COLUMN_CYCLE_TYPE + "=? and " + COLUMN_TOP_TYPE + " =? ",
                    new String[]{cycle_type + "", top_type + ""},
                    null,
                    null,
                    COLUMN_SORTID + " asc");
            while (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String userface = cursor.getString(1);
                String userbonus = cursor.getString(2);
                int topType = cursor.getInt(3);
                int cycleType = cursor.getInt(4);
                int sortid = cursor.getInt(5);

                UserRankInfo info = new UserRankInfo(username, userface, userbonus, topType, cycleType,
                    sortid);
                newsList.add(info);
                // The size check runs after each add, so with count 3 and five matching rows the
                // three lowest sortid entries come back. A count of 0 or less still returns the
                // first row.
                if (newsList.size() >= count) {//只返回指定的个数
                    break;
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
        return newsList;
    }

    /**
     * 清空缓存的排行数据
     */
    public synchronized void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();

            // With a null where clause, every ranking row for every cycle and type is removed.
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
