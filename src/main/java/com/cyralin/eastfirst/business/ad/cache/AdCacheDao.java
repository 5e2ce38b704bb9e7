/*
 * Stores cached ad records in one SQLite table behind a lazily created singleton that shares
 * NewsDbHelper's connection handling. Writes turn each CacheADInfo into ContentValues through
 * toContentValues, and reads walk cursor rows through readInfo, which also rebuilds a NewsEntity
 * from the stored JSON with Gson. Nearly every operation serializes on the static LOCK monitor and
 * gets its SQLiteDatabase from openDatabase; the insert, save, clear and query methods release it
 * with closeDatabase in a finally block. Exceptions are caught and printed rather than thrown, so
 * on failure callers see an empty or partly filled list, or no change.
 */
package com.cyralin.eastfirst.business.ad.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDao extends LoggerBase {
	/**
	 * _auto_id is assigned by SQLite because toContentValues never sets it; readInfo reads it back
	 * as the autoID. The int column type gives INTEGER affinity, which holds 64-bit values, so
	 * millisecond timestamps from System.currentTimeMillis fit.
	 */
	public static final String CREATE_TABLE_SQL = "create table cache_ad_table(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ad_index integer,adv_id text,ad_json_string text,create_time int,overtime_time int,is_overtime_uploaded integer,ad_status integer,ad_type integer)";
    /**
     * The "if exists" form lets this run without error when the table has not been created yet.
     */
    public static final String DROP_TABLE_SQL = "drop table if exists cache_ad_table";
    private static final String TABLE_NAME = "cache_ad_table";

    /**
     * Column names must match CREATE_TABLE_SQL, because readInfo finds every value with
     * getColumnIndex by name.
     */
    private static final String COLUMN_AUTO_ID = "_auto_id";
    private static final String COLUMN_AD_INDEX = "ad_index";
    private static final String COLUMN_ADV_ID = "";
    private static final String COLUMN_AD_JSON_STRING = "ad_json_string";
    private static final String COLUMN_CREATE_TIME = "create_time";
    /**
     * Holds the expiry instant in milliseconds, filled from getCacheTime; queryOvertimeAds and
     * deleteOvertimeAds compare it against the current time.
     */
    private static final String COLUMN_OVERTIME_TIME = "overtime_time";
    /**
     * Read back as true only when the stored value equals 1; any other value, including 0, gives
     * false.
     */
    private static final String COLUMN_IS_OVERTIME_UPLOADED = "is_overtime_uploaded";
    private static final String COLUMN_AD_STATUS = "ad_status";
    /**
     * Selects which group a row belongs to; types 1 and 2 have dedicated query and delete methods,
     * and other values are reached through queryAdsByType and deleteAdsByType.
     */
    private static final String COLUMN_AD_TYPE = "ad_type";

    
    /**
     * Shared helper; each operation asks it for the database with openDatabase.
     */
    private NewsDbHelper databaseManager;
    private static AdCacheDao instance = null;
    /**
     * A zero-length array used only as a monitor; being static, it serializes database work across
     * all callers of this DAO.
     */
    private final static byte[] LOCK= new byte[0];
    /**
     * Private so that getInstance is the only way to obtain the DAO.
     */
    private AdCacheDao(Context context) {
        databaseManager = NewsDbHelper.getInstance(context);
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists. The
     * application context is kept so the singleton does not hold on to a short-lived context such
     * as an Activity.
     */
    public static AdCacheDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCacheDao.class) {
                if (instance == null) {
                    instance = new AdCacheDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null list is a no-op. Null items are skipped because toContentValues returns null for
     * them. If any insert throws, the transaction ends without being marked successful, so none of
     * the batch is kept. db.insert reports its own failures by returning -1 instead of throwing,
     * so such a row is skipped while the others still commit.
     */
    public synchronized void insertAll(List<CacheADInfo> list) {
        if(list == null){
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                // One transaction around the whole loop, so the batch is written in a single
                // commit rather than one per row.
                db.beginTransaction();
                try {
                    for (CacheADInfo info : list) {
                        ContentValues cValue = toContentValues(info);
                        if (cValue != null) {
                            db.insert(TABLE_NAME, null, cValue);
                        }
                    }
                    // Reached only if every loop iteration finished without throwing; without this
                    // call endTransaction rolls the batch back.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In the finally block so the database is released on both success and failure.
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
        }
    }

    /**
     * 保存单条广告信息
     */
    public void saveInfo(CacheADInfo info) {
    	// A null info returns before the lock is taken.
    	if(info == null){
    		return;
    	}
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                ContentValues cValue = toContentValues(info);
                if (cValue != null) {
                    // toContentValues never sets _auto_id and the schema has no other unique
                    // column, so no conflict can arise and this adds a new row, as insert would.
                    db.replace(TABLE_NAME, null, cValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
        }
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        // A null where clause deletes every row in the table.
        try {
            SQLiteDatabase db = databaseManager.openDatabase();
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.closeDatabase();
            }
        }
    }
    
    /**
     * Returns type 1 rows whose expiry is already past, latest expiry first. Example: with now =
     * 1000 and type 1 rows expiring at 500, 900 and 1500, the result holds 900 then 500. The
     * result is empty, never null, when nothing matches or the query fails.
     */
    public List<CacheADInfo> queryOvertimeAds() {
        List<CacheADInfo> resultList = new ArrayList<CacheADInfo>();
        synchronized (LOCK) {
            try {
                long currentTime = System.currentTimeMillis();
                SQLiteDatabase db = databaseManager.openDatabase();
                // currentTime is a long, so it is concatenated as a plain number literal that
                // SQLite compares numerically.
                String sql = "select * from " + TABLE_NAME + " where " + COLUMN_OVERTIME_TIME + "<" + currentTime + " and " + COLUMN_AD_TYPE
                        + "=1 order by " + COLUMN_OVERTIME_TIME + " desc;";
                Cursor cursor = db.rawQuery(sql, null);
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // body never runs and the list stays empty.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CacheADInfo item = readInfo(cursor);
                    resultList.add(item);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
            // Returned after the finally block has released the database.
            return resultList;
        }
    }

    /**
     * 查询只有type为1的广告（根据过期时间降序）
     *
     * @return return result
     */
    public List<CacheADInfo> queryTypeOneAds() {
        // Unlike queryOvertimeAds, rows of type 1 are returned whether or not they have expired,
        // with the latest expiry first.
        List<CacheADInfo> resultList = new ArrayList<CacheADInfo>();
        synchronized (LOCK) {
            try {
                long currentTime = System.currentTimeMillis();
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "select * from " + TABLE_NAME + " where " + COLUMN_AD_TYPE + "=1 order by " + COLUMN_OVERTIME_TIME + " desc;";
                Cursor cursor = db.rawQuery(sql, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CacheADInfo item = readInfo(cursor);
                    resultList.add(item);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
            return resultList;
        }
    }

    /**
     * 查询只有type为2的广告（根据创建时间降序）
     *
     * @return
     */
    public List<CacheADInfo> queryTypeTwoAds() {
        // Type 2 rows are ordered by creation time, newest first, not by expiry.
        List<CacheADInfo> resultList = new ArrayList<CacheADInfo>();
        synchronized (LOCK) {
            try {
                long currentTime = System.currentTimeMillis();
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "select * from " + TABLE_NAME + " where " + COLUMN_AD_TYPE + "=2 order by " + COLUMN_CREATE_TIME + " desc;";
                Cursor cursor = db.rawQuery(sql, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CacheADInfo item = readInfo(cursor);
                    resultList.add(item);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
            return resultList;
        }
    }

    /**
     * 查询指定type的广告（根据创建时间降序）
     *
     * @return
     */
    public List<CacheADInfo> queryAdsByType(int adType) {
        // adType is an int, so the concatenated clause contains only digits, such as ad_type=3.
        List<CacheADInfo> resultList = new ArrayList<CacheADInfo>();
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "select * from " + TABLE_NAME + " where " + COLUMN_AD_TYPE + "=" + adType + " order by " + COLUMN_CREATE_TIME + " desc;";
                Cursor cursor = db.rawQuery(sql, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CacheADInfo item = readInfo(cursor);
                    resultList.add(item);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.closeDatabase();
                }
            }
            return resultList;
        }
    }

    /**
     * 根据返回的ID删除对应广告
     *
     * @param advId
     */
    public void deleteByAdvId(String advId) {
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = COLUMN_ADV_ID;
                db.delete(TABLE_NAME, sql, new String[]{advId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除type为2的广告
     */
    public void deleteTypeTwoAds() {
        // The bound "2" is text, but ad_type has INTEGER affinity, so SQLite converts it to a
        // number before comparing and integer rows with value 2 match.
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = COLUMN_AD_TYPE + "=?";
                db.delete(TABLE_NAME, sql, new String[]{"2"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定type的广告
     *
     * @param adType
     */
    public void deleteAdsByType(int adType) {
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = COLUMN_AD_TYPE + "=?";
                // The int becomes its decimal string, such as 3 giving "3", bound to the ?
                // placeholder.
                db.delete(TABLE_NAME, sql, new String[]{"" + adType});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the cursor's current row to a CacheADInfo. The caller positions and closes the cursor.
     * A null or empty JSON string skips parsing. A parse failure is printed and leaves
     * adNewsEntity unset, but the row is still returned.
     */
    private CacheADInfo readInfo(Cursor cursor) {
        CacheADInfo cacheADInfo = new CacheADInfo();
        cacheADInfo.setAutoID(cursor.getLong(cursor.getColumnIndex(COLUMN_AUTO_ID)));
        cacheADInfo.setAdvId(cursor.getString(cursor.getColumnIndex(COLUMN_ADV_ID)));
        cacheADInfo.setAdJsonString(cursor.getString(cursor.getColumnIndex(COLUMN_AD_JSON_STRING)));
        cacheADInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
        cacheADInfo.setCacheTime(cursor.getLong(cursor.getColumnIndex(COLUMN_OVERTIME_TIME)));
        // Stored booleans become 1 or 0 in SQLite, so only 1 maps back to true.
        cacheADInfo.setOvertimeUploaded(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_OVERTIME_UPLOADED)) == 1);
        cacheADInfo.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_AD_STATUS)));
        cacheADInfo.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_AD_TYPE)));
        String jsonString = cacheADInfo.getAdJsonString();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = new Gson();
                // A new Gson per row. Its output depends only on the JSON text and the NewsEntity
                // fields.
                NewsEntity adNewsEntity = gson.fromJson(jsonString, NewsEntity.class);
                cacheADInfo.setAdNewsEntity(adNewsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheADInfo;
    }

    /**
     * Returns null for a null info, which insertAll and saveInfo treat as "skip". _auto_id is left
     * out so SQLite assigns it.
     */
    private ContentValues toContentValues(CacheADInfo info) {
        ContentValues cValue = null;
        if (info != null) {
            cValue = new ContentValues();
            cValue.put(COLUMN_ADV_ID, info.getAdvId());
            cValue.put(COLUMN_AD_JSON_STRING, info.getAdJsonString());
            cValue.put(COLUMN_CREATE_TIME, info.getCreateTime());
            // The in-memory cache time is stored in the overtime_time column, which readInfo maps
            // back to setCacheTime.
            cValue.put(COLUMN_OVERTIME_TIME, info.getCacheTime());
            cValue.put(COLUMN_IS_OVERTIME_UPLOADED, info.is_overtime_uploaded());
            cValue.put(COLUMN_AD_STATUS, info.getStatus());
            cValue.put(COLUMN_AD_TYPE, info.getType());
        }
        return cValue;
    }
    /**
     * 删除已过期的广告
     */
    public void deleteOvertimeAds() {
        // Removes every expired row, whatever its type, whereas queryOvertimeAds returns only type
        // 1. The time is bound as text and compared numerically because of the column's INTEGER
        // affinity. Example: at now = 1000, a row expiring at 999 is removed and one expiring at
        // 1000 is kept.
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = COLUMN_OVERTIME_TIME + "<?";
                db.delete(TABLE_NAME, sql, new String[]{System.currentTimeMillis()+ ""});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 删除广告信息表中参数list里面相应的广告信息（按广告ID，无广告ID时按自增ID）
     *
     * @param list
     */
    public void deleteByAdvIds(List<CacheADInfo> list) {
        // If no item yields a usable ad ID, so the clause comes back null or empty, deletion falls
        // back to the auto IDs of the same list. A null list ends there too, because
        // deleteByAutoIds then also gets a null clause and returns.
        String where = buildWhereClause(COLUMN_ADV_ID, list, true);
        if (TextUtils.isEmpty(where)) {
            deleteByAutoIds(list);
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "delete from " + TABLE_NAME + " where " + where;
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    

    /**
     * 删除广告信息表中参数ids（逗号分隔）里面相应的广告信息
     *
     * @param ids
     */
    public void deleteByIdString(String ids) {
        String where = buildIdWhereClause(ids);
        // Empty or null input returns before any database work.
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "delete from " + TABLE_NAME + " where " + where;
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    

    /**
     * 删除广告信息表中参数list里面相应的广告信息（按自增ID）
     *
     * @param list
     */
    public void deleteByAutoIds(List<CacheADInfo> list) {
        String where = buildWhereClause("", list, false);
        // Returns without touching the database when the list is null or every item is skipped.
        if (TextUtils.isEmpty(where)) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = databaseManager.openDatabase();
                String sql = "delete from " + TABLE_NAME + " where " + where;
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 拼接where条件
     *
     * @param columnName
     * @param list
     * @param isAdvId
     * @return
     */
    public String buildWhereClause(String columnName, List<CacheADInfo> list, boolean isAdvId) {
        // Returns null for a null list or column name. Null items, and items whose chosen value is
        // null or empty, are skipped. When isAdvId is false the value is the auto ID as a decimal
        // string, such as 42 giving "42", which is never empty. The index i also counts skipped
        // items, so the first, last or middle fragment form depends on list position. If every
        // item is skipped the result is "", which callers treat as nothing to delete.
        String where = null;
        if (list == null || columnName == null) {
            return where;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
        	CacheADInfo info = list.get(i);
        	if(info == null){
        		continue;
        	}
        	String value = null;
        	if(isAdvId){
        		value = info.getAdvId();
        	}else{
        		value = info.getAutoID() + "";
        	}
            if (value == null || value.equals("")) {
                continue;
            }
            if (i == 0) {
                builder.append(columnName + " like '" + value + "");
            } else if (i == list.size() - 1) {
                builder.append(columnName + " like '" + value + "' ");
            } else {
                builder.append(columnName + " like '" + value + "");
            }
        }
        where = builder.toString();
        return where;
    }
    
    /**
     * 拼接where条件
     *
     * @param ids
     * @return
     */
    private String buildIdWhereClause(String ids) {
        // Returns null for empty input. The input is split on commas and empty pieces are skipped:
        // "3,,5" gives pieces "3", "" and "5", and the middle one is dropped. String.split also
        // discards trailing empty pieces, so "3,5," yields only "3" and "5". As in
        // buildWhereClause, the fragment form depends on each piece's position in the split array.
        String where = null;
        if (TextUtils.isEmpty(ids)) {
            return where;
        }
        String[] split = ids.split(",");
        if(split ==null){
        	return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
        	String value = split[i];
            if (value == null || value.equals("")) {
                continue;
            }
            if (i == 0) {
                builder.append("" + value + "");
            } else if (i == split.length - 1) {
                builder.append("" + value + "' ");
            } else {
                builder.append("" + value + "");
            }
        }
        where = builder.toString();
        return where;
    }
}
