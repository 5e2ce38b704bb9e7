/*
 * Opens a bundled LocationCity.db asset as a SQLite database, copying it into the cache directory
 * first when the file is absent; this is the same scheme CityDbHelper uses. A reference count lets
 * several callers share one open SQLiteDatabase: the first openDatabase copies and opens, and the
 * last closeDatabase closes. Each open must therefore be matched by exactly one close. If the
 * system clears the cache directory, the next first open copies the asset again.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.database.sqlite.SQLiteException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationDbHelper extends SQLiteOpenHelper {

    private static volatile LocationDbHelper instance;

    private Context context;

    private String dbPath;
    private String dbName;

    private SQLiteDatabase database;
    private AtomicInteger openCount = new AtomicInteger();

    private static final int DB_VERSION = 1;

    /**
     * Private, so the only way to get an instance is getInstance, whose one-argument constructor
     * sets the path fields that openDatabase depends on.
     */
    private LocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private LocationDbHelper(Context context) {
        this(context, "", null, DB_VERSION);
        this.context = context;

        dbPath = context.getCacheDir().getAbsolutePath() + File.separator;
        dbName = "LocationCity.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static LocationDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationDbHelper.class) {
                if (instance == null) {
                    instance = new LocationDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // The count is raised before the copy, so a failing copy can lower it again. synchronized
        // keeps two threads from both seeing 1 and copying at the same time.
        if (openCount.incrementAndGet() == 1) {
            if (!isDbExisting()) {
                copyDbFromAssets();
                if (!isDbExisting()) {
                    openCount.decrementAndGet();
                    // Thrown after the count is restored, so a later call starts over and tries
                    // the copy again.
                    throw new SQLiteException("Unable to copy " + dbName + " from assets");
                }
            }
            database = context.openOrCreateDatabase(dbPath + dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // At zero the shared database is closed. The field still holds the closed object until the
        // next first open replaces it.
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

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
     * Copies only when the file is missing. On success both streams are closed inside the try. On
     * failure, closeQuietly closes whichever streams were opened and the partial file is deleted,
     * which leaves isDbExisting false.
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
                closeQuietly(fos);
                closeQuietly(is);
                dbFile.delete();
            }
        }
        return dbFilePath;
    }

    /**
     * Closes a stream and ignores null. A close error is logged rather than rethrown, so cleanup
     * in the catch block still reaches the delete.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
