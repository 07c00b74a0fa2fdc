/*
 * Static helper that reads and writes SharedPreferences values by file name, picking the typed
 * getter or setter from the runtime class of the value. initSpManager must run first to supply the
 * Context; until then every read or write throws IllegalArgumentException. Each file is opened
 * once in MODE_PRIVATE and then served from a static map for the life of the process.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 方便获取不同类型的SharedPreferences工具类。
 */
public class SharedPrefsManager {
    /**
     * Set only by initSpManager; a later call changes the Context used only for files not yet
     * cached.
     */
    private static Context context;
    private static final Map<String, SharedPreferences> preferencesCache = new HashMap<>();

    public static void initSpManager(Context context) {
        SharedPrefsManager.context = context;
    }

    private SharedPrefsManager() {
    }

    /**
     * 获取{@link SharedPreferences}缓存。
     *
     * @param prefsName SharedPreferences名称
     * @return 返回{@link SharedPreferences}
     */
    private static SharedPreferences getPreferences(String prefsName) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // Cached per name, so later calls for the same file skip getSharedPreferences and keep the
        // instance first obtained.
        SharedPreferences preferences = preferencesCache.get(prefsName);
        if (preferences == null) {
            preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            preferencesCache.put(prefsName, preferences);
        }
        return preferences;
    }

    /**
     * 异步写入数据到SharedPreferences
     *
     * @param prefsName SharedPreferences文件名
     * @param key       key
     * @param value     value
     */
    public static <T> void put(@NonNull String prefsName, String key, T value) {
        // A null key, or a value of another type such as a Double or null, writes nothing, yet
        // apply() still runs on the empty editor.
        SharedPreferences.Editor editor = getPreferences(prefsName).edit();
        if (key != null) {
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                // The cast is unchecked; the set is handed to putStringSet as is.
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof String) {
                editor.putString(key, String.valueOf(value));
            }
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so no
        // result is returned.
        editor.apply();
    }

    /**
     * 获取SharedPreferences中的数据。
     *
     * @param prefsName    SharedPreferences文件名
     * @param key          key
     * @param defaultValue defaultValue
     * @param <T>          数值类型
     * @return 返回获取对应的值
     */
    public static <T> T get(@NonNull String prefsName, @NonNull String key, @NonNull T defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName);
        try {
            T value;
            // The branch is picked from the default's class: get(name, key, 0) reads with getInt,
            // and get(name, key, "") reads with getString.
            Class clazz = (Class<T>) defaultValue.getClass();
            if (clazz == String.class) {
                value = (T) preferences.getString(key, (String) defaultValue);
            } else if (clazz == Integer.class) {
                // If the stored value has another type, the typed getter throws ClassCastException
                // and the catch returns defaultValue.
                value = (T) Integer.valueOf(preferences.getInt(key, (Integer) defaultValue));
            } else if (clazz == Float.class) {
                value = (T) Float.valueOf(preferences.getFloat(key, (Float) defaultValue));
            } else if (clazz == Long.class) {
                value = (T) Long.valueOf(preferences.getLong(key, (Long) defaultValue));
            } else if (clazz == Boolean.class) {
                value = (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
            } else if (Set.class.isAssignableFrom(clazz)) {
                value = (T) preferences.getStringSet(key, (Set<String>) defaultValue);
            } else {
                // AssertionError is an Error, not an Exception, so it escapes the catch: get(name,
                // key, 1.0) throws instead of returning the default.
                throw new AssertionError();
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
