/*
 * Typed reads and writes on one private SharedPreferences file named by prefsName. Each call
 * fetches the preferences from the context again. With a null context, reads return their fallback
 * and writes do nothing. The "2" getters use fixed defaults (null, false or zero), and the "3"
 * getters return a default supplied by the caller. Writes commit synchronously.
 */
package com.cyralin.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceBase extends LoggerBase {
    /**
     * Not set here; a subclass assigns it before any read or write, and every access uses whatever
     * name it holds at that moment.
     */
    protected String prefsName;
    protected Context context;

    public PreferenceBase(Context context){
        this.context=context;
    }

    /**
     * Returns null both when the key is absent and when there is no context. A value stored under
     * the same key with another type throws ClassCastException.
     */
    public String getString2(String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            return prefs.getString(key, null);
        } else {
            return null;
        }
    }

    public boolean getBoolean2(String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            // A missing key reads as false, so false cannot be told apart from "never set".
            boolean ret = prefs.getBoolean(key, false);
            return ret;
        } else {
            return false;
        }
    }

    public Float getFloat2(String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            // The primitive result is boxed to Float; a missing key yields 0.0.
            Float ret = prefs.getFloat(key, 0);
            return ret;
        } else {
            // Boxes to 0.0 so the no-context case matches a missing key.
            return (float) 0;
        }
    }

    public int getInt2(String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            return prefs.getInt(key, 0);
        } else {
            return 0;
        }
    }

    public Long getLong2(String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            // Boxed to Long; a missing key yields 0.
            return prefs.getLong(key, 0);
        } else {
            return (long) 0;
        }
    }

    /**
     * defValue covers both the missing-key case and the no-context case. For example,
     * getString3("name", "guest") returns "guest" when nothing is stored.
     */
    public String getString3(String key, String defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            return prefs.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public boolean getBoolean3(String key, boolean defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            boolean ret = prefs.getBoolean(key, defValue);
            return ret;
        } else {
            return defValue;
        }
    }

    public Float getFloat3(String key, float defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            Float ret = prefs.getFloat(key, defValue);
            return ret;
        } else {
            return defValue;
        }
    }

    /**
     * For example, getInt3("count", 5) returns 5 before any putInt("count", …), and returns the
     * stored value afterwards.
     */
    public int getInt3(String key, int defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    public Long getLong3(String key, long defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            return prefs.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * The Boolean is unboxed for editor.putBoolean, so a null value throws NullPointerException.
     */
    public void putBoolean(String key, Boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            // commit writes to storage on the calling thread before returning, so a read right
            // after this sees the new value.
            editor.commit();
        }
    }

    public void putFloat(String key, float value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void putLong(String key, long value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Passing null as the value is the same as removing the key, so getString2 then returns null.
     */
    public void putString(String key, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

}
