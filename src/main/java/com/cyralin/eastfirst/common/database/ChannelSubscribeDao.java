/*
 * Stores each account's subscribed channel list as one JSON text row, keyed by account id, through
 * the shared NewsDatabaseHelper. saveChannels serializes the list with Gson and either inserts a
 * new row or updates the account's existing one. loadChannels reads that row back and deserializes
 * it. Both methods close their cursor and call the helper's closeDatabase in finally, whether or
 * not the query threw.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅频道列表的存储操作
 */
public class ChannelSubscribeDao {
    /**
     * 默认账号id
     */
    public static final String DEFAULT_ACCID = "default_accid";

    /**
     * 表名
     */
    private static final String TABLE_NAME = "table_news_subscribe_channel";

    /**
     * 建表语句
     */
    public static final String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "("
            + "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "accid text unique,"
            + "object text"
            + ")";

    /**
     * 字段
     */
    private static final String COLUMN_ID = "_id", COLUMN_ACCID = "accid", COLUMN_OBJECT = "object";

    /**
     * 单例
     */
    private static ChannelSubscribeDao instance;
    private NewsDatabaseHelper dbHelper;

    /**
     * 私有构造方法
     */
    private ChannelSubscribeDao(Context context) {
        dbHelper = NewsDatabaseHelper.getInstance(context);
    }

    /**
     * 双重验证创建ChannelSubscribeDao实例
     */
    public static ChannelSubscribeDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelSubscribeDao.class) {
                if (instance == null) {
                    instance = new ChannelSubscribeDao(context);
                }
            }
        }
        return instance;
    }


    /**
     * 以json形式保存账号的订阅频道，已有记录则更新
     */
    public synchronized void saveChannels(String accid, List<TitleInfo> subscribeChannelList) {
        // A null or empty list returns before the database is touched, so this method never
        // replaces an account's stored list with an empty one.
        if (subscribeChannelList == null) {
            return;
        }
        if (subscribeChannelList.size() == 0) {
            return;
        }
        String listJson = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Gson gson = new Gson();
            listJson = gson.toJson(subscribeChannelList);
            db = dbHelper.getDatabase();
            cursor = db.query(TABLE_NAME
                    , new String[]{COLUMN_ID}
                    , COLUMN_ACCID + "=?"
                    , new String[]{accid}
                    , null, null, null);
            // -1 means no row exists yet; a row found for this accid supplies its _id, which
            // switches the write to an update.
            long id = -1;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_ID);
                id = cursor.getLong(columnIndex);
            }
            ContentValues values = new ContentValues();
            if (id == -1) {
                values.put(COLUMN_ACCID, accid);
                values.put(COLUMN_OBJECT, listJson);
                db.insert(TABLE_NAME, null, values);
            } else {
                values.put(COLUMN_ACCID, accid);
                values.put(COLUMN_OBJECT, listJson);
                // The update matches on accid rather than on the id found above; because accid is
                // unique in the table, it reaches that same single row.
                db.update(TABLE_NAME, values, COLUMN_ACCID + "=?", new String[]{accid + ""});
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
    }

    /**
     * 读取账号的订阅频道，没有记录或出错时返回空列表
     */
    public List<TitleInfo> loadChannels(String accid) {
        List<TitleInfo> channelsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDatabase().query(TABLE_NAME
                    , new String[]{COLUMN_OBJECT}
                    , COLUMN_ACCID + "=?"
                    , new String[]{accid}, null, null, null);
            // With no row for the account, the initial empty list is returned. A caught exception
            // also returns whatever channelsList holds at that point.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_OBJECT);
                String channelsListJson = cursor.getString(columnIndex);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<TitleInfo> type, so Gson
                // builds TitleInfo elements rather than untyped maps.
                Type type = new TypeToken<List<TitleInfo>>() {}.getType();
                channelsList = gson.fromJson(channelsListJson, type);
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
        return channelsList;
    }
}
