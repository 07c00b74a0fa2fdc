package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import timber.log.Timber;

/**
 * Stand-in for Firebase Cloud Messaging's service base (not served from Maven Central): the app's
 * messaging service, declared in the manifest for the action {@value #ACTION_MESSAGING_EVENT}. FCM starts
 * it with an intent of that action that carries a message, or of {@value #ACTION_NEW_TOKEN} with the
 * device's new token in the extra "token" (see startWithNewToken).
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                if (token != null) {
                    onNewToken(token);
                }
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                // Here onMessageReceived runs on the thread that calls onStartCommand, which is
                // the main thread for a started service, whereas FCM calls it on a background
                // thread.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * FCM's part when it has made a new token: on the main thread, the app's messaging service (the manifest's
     * service for {@value #ACTION_MESSAGING_EVENT}) is created and started with {@value #ACTION_NEW_TOKEN}.
     */
    static void startWithNewToken(Context context, String token) {
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (info == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                FirebaseMessagingService service = Class.forName(info.serviceInfo.name)
                        .asSubclass(FirebaseMessagingService.class).getDeclaredConstructor().newInstance();
                // Here onNewToken runs on the main thread, in an instance the system never
                // started, whereas FCM calls it on a background thread.
                service.attachBaseContext(context);
                service.onCreate();
                service.onStartCommand(new Intent(ACTION_NEW_TOKEN).putExtra("token", token), 0, 1);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                Timber.tag("FirebaseMessaging").w(e, "the messaging service can not be started");
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
