package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the maker's key-value store (Keva), which is not served: each repo is a SharedPreferences file of
 * the context given to KevaBuilder ("keva_" and the repo's name). Writes are applied at once in memory and written
 * to the file in the background; byte arrays are kept as Base64 text. getRepo and getRepoSync give the same
 * instance for a name.
 */
public final class Keva {
    /** Mode of a repo that other processes read too. */
    public static final int MODE_MULTI_PROCESS = 1;
    /** The SharedPreferences file of a repo is this prefix and the repo's name. */
    public static final String FILE_PREFIX = "keva_";
    private static final String BYTES_PREFIX = "keva_bytes:";
    private static final Map<String, Keva> REPOS = new ConcurrentHashMap<>();

    private final String name;
    private final SharedPreferences preferences;

    private Keva(String name, SharedPreferences preferences) {
        this.name = name;
        this.preferences = preferences;
    }

    /** The repo of the name, opened on first use. KevaBuilder must have a context. */
    public static Keva getRepo(String name, int mode) {
        return open(name, mode);
    }

    /** The same as getRepo: the repo is ready when this returns. */
    public static Keva getRepoSync(String name, int mode) {
        return open(name, mode);
    }

    static Keva open(String name, int mode) {
        return REPOS.computeIfAbsent(name, key -> {
            Context context = KevaBuilder.getInstance().getContext();
            if (context == null) {
                throw new IllegalStateException("KevaBuilder has no context; set one before opening repo " + key);
            }
            // Android's MODE_MULTI_PROCESS only reloads the file when getSharedPreferences is
            // called again; REPOS keeps this instance and never asks again, so writes made by
            // other processes after the repo opened are not seen here.
            int spMode = (mode & MODE_MULTI_PROCESS) != 0 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
            return new Keva(key, context.getSharedPreferences(FILE_PREFIX + key, spMode));
        });
    }

    public String getName() {
        return name;
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        String text = preferences.getString(key, null);
        if (text == null || !text.startsWith(BYTES_PREFIX)) {
            return defaultValue;
        }
        return Base64.decode(text.substring(BYTES_PREFIX.length()), Base64.NO_WRAP);
    }

    public void storeString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void storeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void storeLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void storeFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void storeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void storeBytes(String key, byte[] value) {
        if (value == null) {
            erase(key);
            return;
        }
        preferences.edit().putString(key, BYTES_PREFIX + Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public void erase(String key) {
        preferences.edit().remove(key).apply();
    }
}
