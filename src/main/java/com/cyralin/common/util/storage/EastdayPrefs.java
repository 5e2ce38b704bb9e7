/*
 * Wraps the private "eastday" SharedPreferences file with static typed getters and setters. Each
 * method fetches the SharedPreferences from the first Context it is given and caches it in a
 * static field for later calls. Every write uses commit, so it is written synchronously on the
 * calling thread. Getters return the supplied default when the key is absent.
 */
package com.cyralin.common.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储
 * 
 */
public class EastdayPrefs {
	private final static String PREFS_NAME = "eastday";

	/**
	 * Null until the first call of any method below; after that, the Context argument is ignored.
	 */
	private static SharedPreferences prefs;

	/**
	 * value is a boxed Boolean, so passing null throws when it is unboxed.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			Boolean defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}
	
	public static String getString(Context context, String key,
			String defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}
	
	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).commit();
	}
	
	public static int getInt(Context context, String key,
			int defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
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

	public static void clear(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		// Removes every key in the "eastday" file, including ones written elsewhere under this
		// name.
		prefs.edit().clear().commit();
	}
}
