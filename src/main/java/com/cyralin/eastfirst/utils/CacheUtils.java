/*
 * Saves objects with Java serialization into files under the app's files folder, in object_cache,
 * then an optional subfolder, then the MD5 of the key as the file name. Every save, read and
 * delete finds its file through file(), which creates the folders first. Saving null deletes the
 * entry, and a read that fails counts the same as a missing file.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in the app's private files, one file per key (optionally grouped in
 * a named folder). A missing or unreadable file reads as null.
 */
public class CacheUtils {

    private static final String ROOT = "object_cache";

    /**
     * The empty folder name keeps these keys directly in object_cache.
     */
    public static boolean saveObject(Context context, String key, Object object) {
        return saveObject(context, "", key, object);
    }

    public static Object readObject(Context context, String key) {
        return readObject(context, "", key);
    }

    public static boolean saveObject(Context context, String dir, String key, Object object) {
        File file = file(context, dir, key);
        // Null removes the entry; the result is whether the delete worked, so it is false when
        // there was no file.
        if (object == null) {
            return file.delete();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // An object that is not Serializable throws here; the catch below then returns false.
            out.writeObject((Serializable) object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the file on success and on failure; errors while closing
            // are only printed.
            close(out);
        }
    }

    public static Object readObject(Context context, String dir, String key) {
        File file = file(context, dir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A file that no longer deserializes reads as null, just like a missing one.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean deleteObject(Context context, String dir, String key) {
        return file(context, dir, key).delete();
    }

    private static File file(Context context, String dir, String key) {
        // A null folder name is treated like "".
        File folder = new File(new File(context.getFilesDir(), ROOT), dir == null ? "" : dir);
        folder.mkdirs();
        // Hashing the key means any key string makes a valid file name, and the same key always
        // maps to the same file.
        return new File(folder, Md5Utils.md5(key));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
