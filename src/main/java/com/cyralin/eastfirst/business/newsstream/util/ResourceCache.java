/*
 * Memoises strings, colours and drawables loaded through the app context, keyed by resource id, in
 * static maps capped at 50, 50 and 25 entries, with the oldest-inserted entry dropped first. Any
 * exception during a lookup is printed and turned into an empty string, 0 or null.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import android.graphics.drawable.Drawable;

import com.cyralin.eastfirst.AppConfig;

import java.util.Map;

public class ResourceCache {

    private static final Map<Integer, String> stringCache = new BoundedLinkedHashMap<>(10, 50);
    private static final Map<Integer, Integer> colorCache = new BoundedLinkedHashMap<>(10, 50);
    private static final Map<Integer, Drawable> drawableCache = new BoundedLinkedHashMap<>(10, 25);

    public static String getString(int resId) {
        String resStr;
        try {
            if (stringCache.containsKey(resId)) {
                resStr = stringCache.get(resId);
            } else {
                // Only lookups that succeed are cached.
                resStr = AppConfig.getContext().getResources().getString(resId);
                stringCache.put(resId, resStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resStr = "";
        }
        return resStr;
    }

    public static int getColor2(int resId) {
        int resColor;
        try {
            if (colorCache.containsKey(resId)) {
                resColor = colorCache.get(resId);
            } else {
                resColor = AppConfig.getContext().getResources().getColor(resId);
                colorCache.put(resId, resColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resColor = 0;
        }
        return resColor;
    }

    public static Drawable getDrawable(int resId) {
        Drawable resDrawable;
        try {
            if (drawableCache.containsKey(resId)) {
                Drawable cached = drawableCache.get(resId);
                // A cached drawable is not handed out itself; callers get a new instance from its
                // constant state, or a fresh load that is not cached when it has none.
                if (cached.getConstantState() != null) {
                    resDrawable = cached.getConstantState().newDrawable();
                } else {
                    resDrawable = AppConfig.getContext().getResources().getDrawable(resId);
                }
            } else {
                resDrawable = AppConfig.getContext().getResources().getDrawable(resId);
                drawableCache.put(resId, resDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resDrawable = null;
        }
        return resDrawable;
    }
}
