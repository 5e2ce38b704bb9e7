/*
 * Reads the cache record stored inside the app's own installed package file. The package path
 * comes from the application info, and that file is handed to the cache reader.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.apk.CacheFileReader;
import com.sh.sdk.shareinstall.core.apk.CacheRecord;

import java.io.File;

/**
 * 读取安装包中缓存的数据
 */
public final class ApkCacheLoader {

    @Nullable
    public static CacheRecord loadCache(@NonNull Context context) {
        // An empty or missing path returns null without calling the reader, so callers must handle
        // a null record.
        String gPath = getApkSourcePath(context);
        return TextUtils.isEmpty(gPath) ? null : CacheFileReader.read(new File(gPath));
    }

    @Nullable
    private static String getApkSourcePath(@NonNull Context context) {
        String gpath = null;

        // Any failure while reading the application info is swallowed and yields null.
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                gpath = appInfo.sourceDir;
            }

        } catch (Throwable ignored) {
        }
        return gpath;
    }
}
