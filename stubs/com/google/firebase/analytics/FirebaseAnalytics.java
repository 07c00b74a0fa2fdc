package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Analytics, which is not served here. There is no analytics server: each
 * logged event is checked as Firebase checks it (a name of 1 to 40 letters, digits and
 * underscores that starts with a letter and has no reserved prefix; a bad one is dropped with an
 * error in the log), then written to the log, printed on standard output and kept in a list that
 * the host can read. The app instance id is made on the device once and kept
 * (SharedPreferences "firebase_analytics").
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final String PREFS = "firebase_analytics";
    private static final String KEY_APP_INSTANCE_ID = "app_instance_id";
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static FirebaseAnalytics instance;

    /** Every event logged, in order, as "name {params}". */
    public static final List<String> loggedEvents = new CopyOnWriteArrayList<>();

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** Completes with the app instance id on a worker thread. */
    public Task<String> getAppInstanceId() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Thread(() -> source.setResult(appInstanceId()), "fa-app-instance-id").start();
        return source.getTask();
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !EVENT_NAME.matcher(name).matches() || reserved(name)) {
            Log.e(TAG, "Invalid event name, event not logged: " + name);
            return;
        }
        // Parameter names and values pass unchecked here, while Firebase Analytics also limits
        // parameter names to 40 characters, rejects the same reserved prefixes and caps value
        // lengths.
        String line = name + " " + describe(params);
        loggedEvents.add(line);
        Log.i(TAG, "Logging event: " + line);
        System.out.println("FirebaseAnalytics.logEvent " + line);
    }

    private static boolean reserved(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String prefix : RESERVED_PREFIXES) {
            if (lower.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Bundle params) {
        StringBuilder builder = new StringBuilder("{");
        if (params != null) {
            for (String key : new java.util.TreeSet<>(params.keySet())) {
                if (builder.length() > 1) {
                    builder.append(", ");
                }
                builder.append(key).append('=').append(params.get(key));
            }
        }
        return builder.append('}').toString();
    }

    private synchronized String appInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_APP_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APP_INSTANCE_ID, id).commit();
        }
        return id;
    }
}
