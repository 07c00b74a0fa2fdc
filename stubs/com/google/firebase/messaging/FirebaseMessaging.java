package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase Cloud Messaging's entry, which is not served here. There is no messaging
 * server: the registration token is made on the device the first time it is asked for and kept
 * (SharedPreferences "firebase_messaging"), so it stays the same across runs, as an FCM token does
 * until the app data is cleared; a new token is handed to the app's messaging service (onNewToken). Needs the
 * default FirebaseApp.
 */
public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** Completes with the registration token on a worker thread. */
    public Task<String> getToken() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(token());
            } catch (RuntimeException e) {
                source.setException(e);
            }
        }, "fcm-token").start();
        return source.getTask();
    }

    private synchronized String token() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // The token here is 32 random bytes written as 64 hex digits, whereas FCM issues
            // longer tokens from its servers that are not plain hex.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
            FirebaseMessagingService.startWithNewToken(context, token);
        }
        return token;
    }
}
