/*
 * Keeps long values by key in the private "eastnews_like" SharedPreferences file, using the
 * SharedPreferences cached from the first Context given. Writes commit synchronously, and reads
 * return the default when the key is missing.
 */
package com.cyralin.common.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放点赞的信息
 * 
 */
public class LikePrefs {
	private final static String PREFS_NAME = "eastnews_like";

	private static SharedPreferences prefs;

	public static void putLong2(Context context, String key, long value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return prefs.getLong(key, defaultValue);
	}

	/**
	 * Deletes one key; clear below drops every key in the file.
	 */
	public static void remove2(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().remove(key).commit();
	}

	public static void clear(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().clear().commit();
	}

}
