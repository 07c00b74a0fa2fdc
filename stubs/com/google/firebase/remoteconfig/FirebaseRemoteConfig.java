package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase Remote Config, which is not served here. There is no config server: a
 * fetch brings no values, so fetchAndActivate succeeds and activates nothing new (false). Each
 * getter reads the activated value, else the in-app default (setDefaultsAsync), else the static
 * default ("", false, 0), converting the stored string as Firebase does (true for "1", "true",
 * "t", "yes", "y", "on"; a number that does not parse gives 0). Needs the default FirebaseApp.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Set<String> TRUE_VALUES = new HashSet<>(Arrays.asList("1", "true", "t", "yes", "y", "on"));
    private static FirebaseRemoteConfig instance;

    /** The values of the last activated fetch; none without a config server. */
    private final Map<String, String> activated = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Completes on a worker thread. With no config server the fetch brings nothing, so nothing new
     * is activated: false.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> source.setResult(false), "frc-fetch").start();
        return source.getTask();
    }

    /** Replaces the in-app defaults; a value is kept as its string form. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        // The defaults are replaced on the calling thread and the task is already complete on
        // return, whereas Firebase stores them in the background.
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof byte[]) {
                    value = new String((byte[]) value);
                }
                defaults.put(entry.getKey(), String.valueOf(value));
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE_VALUES.contains(value.toLowerCase(java.util.Locale.ROOT));
    }

    public double getDouble(String key) {
        String value = value(key);
        if (value == null) {
            return 0D;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "\"" + value + "\" of " + key + " is not a double");
            return 0D;
        }
    }

    public long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "\"" + value + "\" of " + key + " is not a long");
            return 0L;
        }
    }

    private synchronized String value(String key) {
        String value = activated.get(key);
        return value != null ? value : defaults.get(key);
    }
}
