/*
 * Serves a copy of a bundled city.db asset: on first use it copies the asset into the app's cache
 * directory, then opens the file directly by path. openDatabase and closeDatabase share a
 * reference count, so concurrent users get one SQLiteDatabase, which is closed only when the last
 * user releases it. Every openDatabase must be paired with one closeDatabase.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class CityDbHelper extends SQLiteOpenHelper {

    public static volatile CityDbHelper instance;

    private Context context;

    private String dbPath;
    private String dbName;

    private SQLiteDatabase database;
    private AtomicInteger openCount = new AtomicInteger();

    private static final int DB_VERSION = 1;

    /**
     * Only the private constructor sets context, dbPath and dbName, which openDatabase needs. An
     * instance made through this constructor has them null.
     */
    public CityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private CityDbHelper(Context context) {
        // The name passed to SQLiteOpenHelper is empty. openDatabase opens the file with
        // openOrCreateDatabase, bypassing the helper's own create and upgrade callbacks.
        this(context, "", null, DB_VERSION);
        this.context = context;

        dbPath = context.getCacheDir().getAbsolutePath() + File.separator;
        dbName = "city.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static CityDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CityDbHelper.class) {
                if (instance == null) {
                    instance = new CityDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the caller that raises the count from 0 to 1 copies and opens the file; later
        // callers get the same open database. Example: open (1), open (2), close (1) keeps it
        // open, and close (0) closes it.
        if (openCount.incrementAndGet() == 1) {
            if (!isDbExisting()) {
                copyDbFromAssets();
                if (!isDbExisting()) {
                    // Undoes this call's count before throwing, so the next openDatabase is again
                    // the first and retries the copy.
                    openCount.decrementAndGet();
                    throw new SQLiteException("Unable to copy " + dbName + " from assets");
                }
            }
            database = context.openOrCreateDatabase(dbPath + dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0 && database != null) {
            database.close();
        }
    }

    /**
     * Checks only that the file exists, not that it is a complete database. This works because
     * copyDbFromAssets deletes partial files. The system may clear the cache directory, in which
     * case the file is missing again and gets recopied.
     */
    private boolean isDbExisting() {
        boolean existed = false;
        try {
            File file = new File(dbPath, dbName);
            if (file.exists()) {
                existed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return existed;
    }

    /**
     * Streams the asset into the cache file in 1 KB chunks. On any error the partial file is
     * deleted, so isDbExisting reports false and openDatabase throws. openDatabase does not use
     * the returned path.
     */
    private String copyDbFromAssets() {
        String dbFilePath = dbPath + File.separator + dbName;
        File dbFile = new File(dbPath, dbName);
        if (!dbFile.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(dbName);
                fos = new FileOutputStream(dbFile);
                int len = -1;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                dbFile.delete();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dbFilePath;
    }
}
