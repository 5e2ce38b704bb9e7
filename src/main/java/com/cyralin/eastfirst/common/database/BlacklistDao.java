/*
 * Records news ids together with a status string and answers whether an id is currently blocked,
 * which needs a row with that id and status "1". saveBlacklistItem updates the status of an
 * existing id or inserts a new row, and deleteInactive drops rows with status "0". The object
 * holds NewsDbHelper's shared instance and opens and closes its database around each call. Errors
 * are caught and printed, so lookups then report false and deletion reports 0.
 */
package com.cyralin.eastfirst.common.database;

import com.cyralin.common.util.format.NumberUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.eastfirst.common.domain.model.BlackInfo;

/**
 * 功能：黑名单dao
 *
 */
public class BlacklistDao {
    public static String createTableSql = "create table table_news_black(_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_id text,news_status text) ";
    private static final String tableName = "table_news_black";
    private static final String idColumn = "";
    private static final String newsId = "news_id";
    private static final String newsStatus = "news_status";

    /**
     * Fetched once in the constructor; every method opens the database through it and closes it in
     * finally.
     */
    private final NewsDbHelper databaseManager;
    public static BlacklistDao instance;

    public static BlacklistDao getInstance(Context context){
        if (instance == null){
            synchronized (BlacklistDao.class){
                if (instance == null){
                    instance = new BlacklistDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can construct more objects beside the one from getInstance; each one uses
     * the same NewsDbHelper instance.
     */
    public BlacklistDao(Context context){
        databaseManager = NewsDbHelper.getInstance(context);
    }

    /**
     * Looks for an existing row with the item's news id first, so an id already present gets its
     * status changed rather than a second row.
     */
    public synchronized void saveBlacklistItem(BlackInfo.DataBean.BlacklistBean blacklistItem){

        Cursor cursor = null;
        try {
            SQLiteDatabase db = databaseManager.openDatabase();
            cursor = db.query(tableName,new String[]{idColumn},"news_id=?", new String[]{""+blacklistItem.getNewsId()},null,null,null);
            // -1 marks that no existing row was found and selects the insert branch below.
            long oldId = -1;
            if(cursor.moveToFirst()) {
                oldId = cursor.getLong(cursor.getColumnIndex(idColumn));
            }
            ContentValues values = new ContentValues();
            if(oldId != -1) {
                values.put(newsStatus, blacklistItem.getNewsStatus());
                db.update(tableName, values, idColumn, new String[]{"" + oldId});
            } else {
                values.put(newsId, blacklistItem.getNewsId());
                values.put(newsStatus,blacklistItem.getNewsStatus());
                db.insert(tableName,null,values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(databaseManager != null){
                databaseManager.closeDatabase();
            }
        }
    }

    /**
     * Returns false without touching the database when NumberUtils.isEmpty reports the id empty.
     * Otherwise it looks for a row whose stored news_id equals the NumberUtils.normalize form of
     * the argument with status "1".
     */
    public boolean isBlacklisted(String newsId){
        Cursor cursor = null;
        boolean result = false;

        if (!NumberUtils.isEmpty(newsId)){

            // The normalized string is what gets compared, so a row matches only if its news_id
            // was stored in that same form.
            String workString = NumberUtils.normalize(newsId);

            try {
                SQLiteDatabase db = databaseManager.openDatabase();

                cursor = db.query(tableName, new String[]{idColumn}, "news_id = ? and news_status = ? ", new String[]{workString, "1"}, null, null, null);

                result = cursor.getCount() > 0;
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if(cursor != null){
                    cursor.close();
                }
                if(databaseManager != null){
                    databaseManager.closeDatabase();
                }
            }
        }
        return result;
    }

    /**
     * Same check as isBlacklisted, but the id is compared exactly as given, without normalization.
     */
    public boolean isBlacklistedRaw(String newsId){
        Cursor cursor = null;
        boolean result = false;

        if (!NumberUtils.isEmpty(newsId)){

            try {
                SQLiteDatabase db = databaseManager.openDatabase();

                cursor = db.query(tableName, new String[]{idColumn}, "news_id = ? and news_status = ? ", new String[]{newsId, "1"}, null, null, null);

                result = cursor.getCount() > 0;
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if(cursor != null){
                    cursor.close();
                }
                if(databaseManager != null){
                    databaseManager.closeDatabase();
                }
            }
        }
        return result;
    }

    /**
     * Returns how many rows with status "0" were removed, or 0 when the delete fails.
     */
    public synchronized int deleteInactive(){
        int result = 0;
        try {
            SQLiteDatabase db = databaseManager.openDatabase();
            result = db.delete(tableName,"news_status = ? ",new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(databaseManager != null){
                databaseManager.closeDatabase();
            }
        }
        return result;
    }
}
