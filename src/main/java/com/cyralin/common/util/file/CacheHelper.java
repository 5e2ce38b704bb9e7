package com.cyralin.common.util.file;

import android.content.Context;

import com.cyralin.eastfirst.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Named folders under the app's files dir and the plain files kept in them: downloaded files,
 * saved pages and the daily statistics log ("logtrace", one file a day).
 */
public class CacheHelper {

    private static final String FILES_DIR = "files";
    private static final String TEMP_DIR = "temp";
    private static final String LOG_DIR = "logtrace";

    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDirPath(Context context, String name) {
        return getDir(context, name).getAbsolutePath();
    }

    /** The number of files in the named folder. */
    public static int countFiles(String name) {
        File[] files = getDir(AppConfig.getContext(), name).listFiles();
        return files == null ? 0 : files.length;
    }

    public static boolean deleteCache(Context context, String path) {
        return path != null && new File(path).delete();
    }

    /** Saves a downloaded file: kept for good when persist, else among the temporary files. */
    public static File saveFile(Context context, String fileName, byte[] data, boolean persist) {
        File file = new File(getDir(context, persist ? FILES_DIR : TEMP_DIR), fileName);
        return write(file, data, false) ? file : null;
    }

    public static File saveFile(Context context, String fileName, byte[] data) {
        return saveFile(context, fileName, data, false);
    }

    public static File saveText(Context context, String fileName, String text) {
        return saveFile(context, fileName, text == null ? new byte[0] : text.getBytes(), true);
    }

    /** Appends one statistics line to the log file of the day. */
    public static void saveStatics(String deviceId, String header, String action, String key, String value) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(getDir(AppConfig.getContext(), LOG_DIR), deviceId + "_" + day + ".log");
        String line = header + "\t" + action + "\t" + key + "\t" + value + "\t" + System.currentTimeMillis() + "\n";
        write(file, line.getBytes(), true);
    }

    private static synchronized boolean write(File file, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
