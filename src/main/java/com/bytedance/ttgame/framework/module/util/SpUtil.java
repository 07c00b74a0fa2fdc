/*
 * Wraps the app's SharedPreferences: every getter reads the private default file, while the setter
 * can write any named file and picks the typed put from the value's class. A list is read back by
 * parsing stored JSON text, and every write is applied asynchronously but is visible in memory at
 * once.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Small values the SDK keeps between runs. Without a file name they go to the SDK's own
 * preferences file; setSharedPreferences stores a String, Boolean, Integer, Long or Float as such
 * and anything else as its text.
 */
public final class SpUtil {
    public static final String DEFAULT_FILE = "gsdk_shared_prefs";

    private SpUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored text, "" when there is none. */
    public static String getSharedPreferences(String key, Context context) {
        return getSharedPreferences(key, context, "");
    }

    /**
     * Reading a key stored as another type, for example a Boolean, throws ClassCastException
     * rather than returning the default.
     */
    public static String getSharedPreferences(String key, Context context, String defaultValue) {
        return prefs(context, DEFAULT_FILE).getString(key, defaultValue);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, defaultValue);
    }

    public static int getSharedPreferences(String key, Context context, int defaultValue) {
        return prefs(context, DEFAULT_FILE).getInt(key, defaultValue);
    }

    /** A list stored as a JSON array of strings; null when there is none or it is no such array. */
    public static List<String> getSharedPreferenceList(String key, Context context) {
        // A null default tells a missing key apart from stored text, so a missing key gives null
        // rather than an empty list.
        String stored = prefs(context, DEFAULT_FILE).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // JSON null entries stay null in the list, and getString gives numbers or booleans
                // as their text.
                list.add(array.isNull(i) ? null : array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setSharedPreferences(String key, Object value, Context context) {
        setSharedPreferences(DEFAULT_FILE, key, value, context);
    }

    public static void setSharedPreferences(String file, String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        // A null value removes the key. Any other class, such as a Double or a List, is stored as
        // its toString text, so 1.5d reads back as the string 1.5.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
