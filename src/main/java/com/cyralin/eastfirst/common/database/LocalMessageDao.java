/*
 * Stores the app's local messages in a SQLite table, keyed by account id plus message id, and
 * reads back those still flagged as existing. Every method resolves the account the same way: the
 * logged-in account id from LoginHelper, or the literal "default" when nobody is logged in, so
 * rows saved while logged out are not seen after login, and the reverse. Each operation opens the
 * database through the shared helper and calls closeDatabase in a finally block, so the two calls
 * stay paired even when a statement throws. Failures are printed and swallowed, and callers get no
 * error signal.
 */
package com.cyralin.eastfirst.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.LoggerBase;
import com.cyralin.eastfirst.business.invite.helper.InviteHelper;
import com.cyralin.eastfirst.common.storage.MessageInfoFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息表的增删改查
 */
public class LocalMessageDao extends LoggerBase {

    private static final String TABLE_NAME = "table_local_message";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ACCID = "accid";
    private static final String COLUMN_MESSAGE_ID = "messageId";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_SUMMARY = "summary";
    private static final String COLUMN_IS_READ = "isreaded";
    private static final String COLUMN_CREATE_DATE = "createdate";
    private static final String COLUMN_READ_DATE = "readdate";
    private static final String COLUMN_URL = "url";
    /**
     * Soft-delete flag: 1 means the message is listed and 0 means markNotExist hid it. New rows
     * get 1 from the column default because toContentValues never sets this column.
     */
    private static final String COLUMN_IS_EXIST = "isexist";
    private static final String COLUMN_NEED_ADD_USER_INFO = "need_add_userinfo";
    /**
     * Schema for the message table. It has no unique constraint on account plus message id, so
     * saveIfAbsent and saveAllIfAbsent look for an existing row before inserting.
     */
    public static String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_CATEGORY + " integer,"
            + COLUMN_TYPE + " text,"
            + COLUMN_TITLE + " text,"
            + COLUMN_SUMMARY + " text,"
            + COLUMN_IS_READ + " integer,"
            + COLUMN_CREATE_DATE + " text,"
            + COLUMN_READ_DATE + " text,"
            + COLUMN_URL + " text,"
            + COLUMN_IS_EXIST + " integer DEFAULT 1,"
            + COLUMN_NEED_ADD_USER_INFO + " integer,"
            + COLUMN_ACCID + " text,"
            + COLUMN_MESSAGE_ID + " text)";
    /**
     * Account id that is stored and queried whenever no user is logged in.
     */
    private static final String DEFAULT_ACCID = "default";

    /**
     * Columns read back by getAllMessages. The autoincrement _id and accid are not fetched; the
     * query already filters on accid.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_MESSAGE_ID,
            COLUMN_CATEGORY,
            COLUMN_TYPE,
            COLUMN_TITLE,
            COLUMN_SUMMARY,
            COLUMN_IS_READ,
            COLUMN_CREATE_DATE,
            COLUMN_READ_DATE,
            COLUMN_URL,
            COLUMN_IS_EXIST,
            COLUMN_NEED_ADD_USER_INFO
    };


    /**
     * Shared helper whose openDatabase and closeDatabase calls bracket every database operation in
     * this class.
     */
    private NewsDbHelper dbHelper;
    private static LocalMessageDao instance;

    private LocalMessageDao(Context context) {
        dbHelper = NewsDbHelper.getInstance(context);
    }

    /**
     * Lazily creates the single shared instance with double-checked locking. The application
     * context is passed, so the singleton holds no shorter-lived context.
     */
    public static LocalMessageDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalMessageDao.class) {
                if (instance == null) {
                    instance = new LocalMessageDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 根据id标记消息为不存在
     */
    public synchronized void markNotExist(List<MessageInfo> messageList) {
        // A null or empty list returns before any database is opened, so no close is needed.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // The account is resolved once for the whole batch. Each row is matched on this accid
            // plus the message id.
            String accid = DEFAULT_ACCID;
            if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            }
            for (MessageInfo info : messageList) {
                String whereClause = COLUMN_ACCID + " =? "
                        + " and " + COLUMN_MESSAGE_ID + " =?" + " ";
                String[] whereArgs = new String[]{accid, info.getId()};
                // The whole row is rewritten from the MessageInfo, then isexist is set to 0 so
                // getAllMessages stops returning it. The row is kept rather than deleted. A
                // message with no stored row is skipped, because the update matches nothing.
                ContentValues contentValues = toContentValues(info);
                contentValues.put(COLUMN_IS_EXIST, 0);
                db.update(TABLE_NAME, contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            // A failure part way through the list leaves earlier updates applied, because no
            // transaction wraps the loop.
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the helper's open and close calls stay balanced.
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 将MessageInfo解析为ContentValues
     */
    private ContentValues toContentValues(MessageInfo messageInfo) {
        // Null input yields null instead of a ContentValues.
        if (messageInfo == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        // Every written row carries the account it was written under. isexist is not put here, so
        // updates keep its current value and inserts take the column default of 1.
        String accid = DEFAULT_ACCID;
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        contentValues.put(COLUMN_ACCID, accid);
        contentValues.put(COLUMN_MESSAGE_ID, messageInfo.getId());
        contentValues.put(COLUMN_CATEGORY, messageInfo.getCategory());
        contentValues.put(COLUMN_TYPE, messageInfo.getMsgType());
        contentValues.put(COLUMN_TITLE, messageInfo.getTitle());
        contentValues.put(COLUMN_SUMMARY, messageInfo.getSummary());
        // Stored as 1 or 0 because SQLite has no boolean type. getAllMessages treats only 1 as
        // read.
        contentValues.put(COLUMN_IS_READ, messageInfo.isReaded() ? 1 : 0);
        contentValues.put(COLUMN_CREATE_DATE, messageInfo.getCreateDate());
        contentValues.put(COLUMN_READ_DATE, messageInfo.getReadDate());
        contentValues.put(COLUMN_URL, messageInfo.getUrl());
        contentValues.put(COLUMN_NEED_ADD_USER_INFO, messageInfo.getNeedAddUserInfo());
        return contentValues;
    }

    /**
     * 消息不存在时保存消息
     */
    public synchronized void saveIfAbsent(MessageInfo messageInfo) {
        // A null message returns before the database is opened.
        if (messageInfo == null) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            ContentValues contentValues = toContentValues(messageInfo);
            // -1 stands for "no row found". SQLite autoincrement ids start at 1, so a real id
            // never equals it.
            long id = -1;
            String accid = DEFAULT_ACCID;
            if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            }
            String selection = COLUMN_ACCID + " =? "
                    + " and " + COLUMN_MESSAGE_ID + " =?" + " ";
            String[] selectionArgs = new String[]{accid, messageInfo.getId()};
            // Only _id is fetched, because the query just checks whether this account already
            // holds this message id.
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID}, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            }
            // An existing row is left untouched, so saving the same message twice keeps its stored
            // read state and isexist flag. Changes to a stored message go through updateMessage
            // instead.
            if (id == -1) {
                db.insert(TABLE_NAME, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the lookup cursor whether or not the insert ran or an exception was thrown.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
    }

    /**
     * 保存消息列表中尚不存在的消息
     */
    public synchronized void saveAllIfAbsent(List<MessageInfo> messageInfos) {
        // A null or empty list returns before the database is opened.
        if (messageInfos == null || messageInfos.size() <= 0) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            for (MessageInfo messageInfo : messageInfos) {
                ContentValues contentValues = toContentValues(messageInfo);
                long id = -1;
                // The account is re-resolved for each message, so the lookup uses the same account
                // that toContentValues just wrote into this row's values.
                String accid = DEFAULT_ACCID;
                if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                    accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
                }

                String selection = COLUMN_ACCID + " =? "
                        + " and " + COLUMN_MESSAGE_ID + " =?" + " ";
                String[] selectionArgs = new String[]{accid, messageInfo.getId()};

                // A new cursor is opened for every message; it only checks for an existing row
                // with this account and message id.
                cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID}, selection, selectionArgs, null, null, null);
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                }
                // The cursor is closed and cleared on each pass, so the next query's cursor does
                // not leak it and the finally block does not close it twice. The finally close
                // only matters when an exception interrupts the loop.
                cursor.close();
                cursor = null;
                // Messages already stored are skipped; the rest are inserted one by one. An
                // exception stops the loop, and earlier inserts stay in the table.
                if (id == -1) {
                    db.insert(TABLE_NAME, null, contentValues);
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
    }


    /**
     * 从数据库中读取当前账号下存在的消息
     */
    public List<MessageInfo> getAllMessages() {
        // Returns an empty list when nothing matches or when the query fails before the first row.
        // A failure mid-scan returns the messages collected up to that point.
        Cursor cursor = null;
        List<MessageInfo> messageInfoList = new ArrayList<>();
        try {
            String accid = DEFAULT_ACCID;
            if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            }
            // Reads only rows of the current account that are still flagged as existing. The flag
            // is passed as the string argument "1".
            String selection = COLUMN_ACCID + "=? and " + COLUMN_IS_EXIST + "=?";
            String[] selectionArgs = new String[]{accid, "1"};
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_ID));
                int category = cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY));
                String msgType = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                String summary = cursor.getString(cursor.getColumnIndex(COLUMN_SUMMARY));
                // Any stored value other than 1 counts as unread.
                boolean isReaded = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ)) == 1;
                String createDate = cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_DATE));
                String readDate = cursor.getString(cursor.getColumnIndex(COLUMN_READ_DATE));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                int needAddUserInfo = cursor.getInt(cursor.getColumnIndex(COLUMN_NEED_ADD_USER_INFO));
                //删除签到入口变更推送的消息
                if (CommonUtils.getString5(R.string.sign_enter_changed_push_title).equals(title)) {
                    // Rows whose title equals the sign-entry-change push title are deleted by
                    // title alone, across every account and existence state. They are not
                    // returned.
                    db.delete(TABLE_NAME, COLUMN_TITLE + "=?", new String[]{title});
                    continue;
                } else if ("native://goToGroupInvite".equals(url) && !InviteHelper.isInviteEnabled()) {
                    // Group-invite messages stay in the table but are skipped while invites are
                    // disabled. They are listed again once InviteHelper reports invites enabled.
                    continue;
                }
                // No ORDER BY is given, so the list follows whatever order SQLite returns the rows
                // in.
                messageInfoList.add(MessageInfoFactory.create(id, category, msgType, title, summary, isReaded, createDate, readDate, url, needAddUserInfo));
            }
        } catch (Exception e) {
            // Any exception ends the scan; the finally block still closes the cursor and releases
            // the database.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
        return messageInfoList;
    }

    /**
     * Rewrites every column except isexist for the row matching this account and message id.
     * Nothing is inserted when no row matches.
     */
    public void updateMessage(MessageInfo messageInfo) {
        try {
            String accid = DEFAULT_ACCID;
            if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            }
            ContentValues contentValues = toContentValues(messageInfo);
            String whereClause = COLUMN_ACCID + " =? "
                    + " and " + COLUMN_MESSAGE_ID + " =?" + " ";
            String[] whereArgs = new String[]{accid, messageInfo.getId()};
            SQLiteDatabase db = dbHelper.openDatabase();
            db.update(TABLE_NAME, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Batch form of updateMessage: each message updates its own row by the same rules. An
     * exception stops the loop and leaves earlier rows updated.
     */
    public void updateMessages(List<MessageInfo> messageList) {
        if (messageList == null || messageList.size() <= 0) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            for (MessageInfo info : messageList) {
                ContentValues contentValues = toContentValues(info);
                // The account is resolved again for each message, matching the accid that
                // toContentValues just put into the values.
                String accid = DEFAULT_ACCID;
                if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                    accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
                }
                String whereClause = COLUMN_ACCID + " =? "
                        + " and " + COLUMN_MESSAGE_ID + " =?" + " ";
                String[] whereArgs = new String[]{accid, info.getId()};
                db.update(TABLE_NAME, contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
