/*
 * Keeps one process-wide map from string keys to soft references. Cached objects can therefore be
 * reclaimed by the garbage collector under memory pressure, and are then read back as null.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftRefCache {

    private static SoftRefCache instance;

    private Context appContext;
    private Map<String, SoftReference<Object>> cache;


    /**
     * Double-checked creation that keeps only the application context of the first caller.
     */
    public static SoftRefCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftRefCache.class) {
                if (instance == null) {
                    instance = new SoftRefCache(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private SoftRefCache(Context appContext) {
        this.appContext = appContext;

        cache = new HashMap<>();
    }

    /**
     * Empty keys and null data are ignored, and putting an existing key replaces its entry.
     */
    public void put(String key, Object data) {
        if (!TextUtils.isEmpty(key) && data != null) {
            SoftReference<Object> sf = new SoftReference<Object>(data);
            cache.put(key, sf);
        }
    }

    public Object get(String key) {
        Object data = null;

        if (!TextUtils.isEmpty(key)) {
            SoftReference<Object> sf = cache.get(key);
            // A reclaimed object reads back as null, but its entry stays in the map until remove()
            // or a new put() for that key.
            data = (sf == null) ? null : sf.get();
        }

        return data;
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

}
