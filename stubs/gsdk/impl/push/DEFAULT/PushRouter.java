package gsdk.impl.push.DEFAULT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.PushConfig;
import com.bytedance.ttgame.module.push.api.PushInfo;

import gsdk.library.wrapper_push.PushKeys;
import gsdk.library.wrapper_push.PushLog;
import gsdk.library.wrapper_push.PushSettings;
import gsdk.library.wrapper_push.PushSettingsStore;
import gsdk.library.wrapper_push.PushThreadPool;
import gsdk.library.wrapper_push.UrlBuilder;
import gsdk.library.wrapper_applog.DeviceRegisterManager;
import gsdk.library.wrapper_utility.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): the way of a message between the
 * push server and the game. start registers the device's push token with the push server and fetches the
 * messages it holds for the device (again each time the app comes to the foreground). A clicked push
 * opens the app's launch activity with the push in its intent (buildClickIntent); when that activity is
 * resumed (ActivityCallbacks), and when a pass-through message arrives, the push goes to the game's
 * callbacks (PushManager.callbacks) as a PushInfo, on the main thread.
 */
public class PushRouter {
    private static final String TAG = "PushRouter";

    /** Where a message came from: the push server's own channel, FCM, or a local push of the app. */
    public static final int FROM_PUSH_SERVER = 0;
    public static final int FROM_FCM = 1;
    public static final int FROM_LOCAL = 2;

    static final String PATH_PULL = "/cloudpush/pull/";
    static final String PATH_UPDATE_SENDER = "/cloudpush/update_sender/";
    static final String PATH_CLICK = "/cloudpush/callback/click/";

    static final String EXTRA_CLICK_ID = "push_click_id";
    static final String EXTRA_CLICK_CONTENT = "push_click_content";
    static final String EXTRA_CLICK_TYPE = "push_click_type";
    static final String EXTRA_CLICK_EXTRA = "push_click_extra";

    private static final String KEY_TOKEN_PREFIX = "push_token_";
    private static final String KEY_TOKEN_REPORTED_PREFIX = "push_token_reported_";
    private static final String DEFAULT_CHANNEL_ID = "gsdk_push";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean started;

    /**
     * Starts the push: the device's token goes to the push server and the held messages are fetched, at once
     * if the device has its id, else when the device register gives it.
     */
    public static void start(Context context) {
        final Context app = context.getApplicationContext();
        if (!started) {
            DeviceRegisterManager.addRegisterListener(new DeviceRegisterManager.Listener() {
                @Override
                public void onFlagChanged(boolean flag) {
                }

                @Override
                public void onIdChanged(String deviceId, String installId) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        pull(app);
                    }
                }

                @Override
                public void onStatusChanged(boolean a, boolean b) {
                }
            });
        }
        started = true;
        pull(app);
    }

    /**
     * Fetches, on the library's pool, the messages the push server holds for this device, and hands each
     * to the library. Nothing is fetched before start or while the device has no id yet.
     */
    static void pull(final Context context) {
        if (!started) {
            return;
        }
        final Context app = context.getApplicationContext();
        PushThreadPool.getInstance().execute(() -> {
            PushSdkCore core = PushSdkCore.getInstance();
            String deviceId = core.appInfo().getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                PushLog.d(TAG, "no device id yet, nothing fetched");
                return;
            }
            reportTokens(app, deviceId);
            try {
                String url = Uri.parse(UrlBuilder.build(PATH_PULL)).buildUpon()
                        .appendQueryParameter(PushKeys.DEVICE_ID, deviceId)
                        .appendQueryParameter("aid", core.appId())
                        .build().toString();
                JSONObject answer = new JSONObject(HttpClient.getDefault().get(url, null, null));
                JSONObject data = answer.optJSONObject("data");
                JSONArray messages = data != null ? data.optJSONArray("messages") : null;
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    if (message != null) {
                        core.onMessage(app, FROM_PUSH_SERVER, message);
                    }
                }
            } catch (Exception e) {
                PushLog.e(TAG, "fetching messages failed", e);
            }
        });
    }

    /**
     * Keeps a new push token of a sender (e.g. "fcm") and sends it to the push server, at once if the
     * device has its id, else with the next fetch.
     */
    public static void updateToken(Context context, final String sender, String token) {
        final Context app = context.getApplicationContext();
        PushSettingsStore store = PushSettings.store(app);
        store.putString(KEY_TOKEN_PREFIX + sender, token);
        store.putBoolean(KEY_TOKEN_REPORTED_PREFIX + sender, false);
        if (!PushSdkCore.getInstance().isInitialized()) {
            return;
        }
        PushThreadPool.getInstance().execute(() -> {
            String deviceId = PushSdkCore.getInstance().appInfo().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                reportTokens(app, deviceId);
            }
        });
    }

    /** Sends each kept token that the push server has not taken yet. */
    private static synchronized void reportTokens(Context context, String deviceId) {
        PushSettingsStore store = PushSettings.store(context);
        String sender = "fcm";
        String token = store.getString(KEY_TOKEN_PREFIX + sender, null);
        if (TextUtils.isEmpty(token) || store.getBoolean(KEY_TOKEN_REPORTED_PREFIX + sender, false)) {
            return;
        }
        List<Pair<String, String>> form = new ArrayList<>();
        form.add(new Pair<>(PushKeys.DEVICE_ID, deviceId));
        form.add(new Pair<>("aid", PushSdkCore.getInstance().appId()));
        form.add(new Pair<>(PushKeys.SENDER, sender));
        form.add(new Pair<>("token", token));
        try {
            HttpClient.getDefault().post(UrlBuilder.build(PATH_UPDATE_SENDER), form, null, null);
            store.putBoolean(KEY_TOKEN_REPORTED_PREFIX + sender, true);
        } catch (Exception e) {
            PushLog.e(TAG, "token not sent", e);
        }
    }

    /** Tells the push server that the player opened the message (it is no longer unread). */
    static void reportClick(Context context, final long id) {
        final Context app = context.getApplicationContext();
        PushThreadPool.getInstance().execute(() -> {
            List<Pair<String, String>> form = new ArrayList<>();
            form.add(new Pair<>(PushKeys.DEVICE_ID, PushSdkCore.getInstance().appInfo().getDeviceId()));
            form.add(new Pair<>("aid", PushSdkCore.getInstance().appId()));
            form.add(new Pair<>(PushKeys.RULE_ID, String.valueOf(id)));
            try {
                HttpClient.getDefault().post(UrlBuilder.build(PATH_CLICK), form, null, null);
            } catch (Exception e) {
                PushLog.e(TAG, "click not reported", e);
            }
        });
    }

    /**
     * The intent that opens a clicked push: the app's launch activity, brought to the front (an activity
     * already running gets it as its new intent), with the push in its extras.
     */
    public static Intent buildClickIntent(Context context, long id, String content, int type, String extra) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_CLICK_ID, id);
        intent.putExtra(EXTRA_CLICK_CONTENT, content);
        intent.putExtra(EXTRA_CLICK_TYPE, type);
        intent.putExtra(EXTRA_CLICK_EXTRA, extra);
        return intent;
    }

    /**
     * If the intent carries a clicked push (buildClickIntent), takes it out of the intent, so that it is
     * handled once, and hands it to the game. Returns whether it did.
     */
    static boolean handleClick(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_CLICK_CONTENT)) {
            return false;
        }
        String content = intent.getStringExtra(EXTRA_CLICK_CONTENT);
        String extra = intent.getStringExtra(EXTRA_CLICK_EXTRA);
        intent.removeExtra(EXTRA_CLICK_ID);
        intent.removeExtra(EXTRA_CLICK_CONTENT);
        intent.removeExtra(EXTRA_CLICK_TYPE);
        intent.removeExtra(EXTRA_CLICK_EXTRA);
        deliver(toPushInfo(content, extra));
        return true;
    }

    /** A pass-through message goes to the game as it is, without a notification. */
    public static void handlePassThrough(Context context, String data, int from, String extra) {
        PushLog.d(TAG, "pass-through from " + from + ": " + data);
        deliver(toPushInfo(data, extra));
    }

    /** The push as the game gets it, from {"id", "title", "text", "open_url"} and the game's extra data. */
    static PushInfo toPushInfo(String json, String extra) {
        PushInfo info = new PushInfo();
        info.setExtraStr(extra);
        if (json == null) {
            return info;
        }
        try {
            JSONObject content = new JSONObject(json);
            info.setId(content.optString("id", null));
            info.setTitle(content.optString("title", null));
            info.setBody(content.optString("text", null));
            info.setOpenUrl(content.optString("open_url", null));
        } catch (JSONException e) {
            PushLog.e(TAG, "push content is not JSON: " + json, e);
        }
        return info;
    }

    private static void deliver(final PushInfo info) {
        MAIN.post(() -> {
            List<IPushCallback> callbacks = PushManager.Companion.getInstance().getCallbacks();
            List<IPushCallback> copy = new ArrayList<>(callbacks);
            PushLog.d(TAG, "push to " + copy.size() + " callbacks: " + info);
            for (IPushCallback callback : copy) {
                callback.onReceivedPush(info);
            }
        });
    }

    /** Posts a notification of the app's push channel (the push config's channel, else "gsdk_push"). */
    public static void notify(Context context, String tag, int id, String title, String text,
            PendingIntent contentIntent) {
        String channelId = channelId(context);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        notify(context, tag, id, builder.build());
    }

    static void notify(Context context, String tag, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        channelId(context);
        manager.notify(tag, id, notification);
    }

    /** The push channel, created on first use (Android 8 and later). */
    private static String channelId(Context context) {
        PushConfig config = PushManager.Companion.getInstance().getPushConfig();
        String id = config != null && !TextUtils.isEmpty(config.getChannelId()) ? config.getChannelId()
                : DEFAULT_CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(id) == null) {
                String name = config != null && !TextUtils.isEmpty(config.getChannelName())
                        ? config.getChannelName() : String.valueOf(context.getApplicationInfo().loadLabel(
                        context.getPackageManager()));
                manager.createNotificationChannel(new NotificationChannel(id, name,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return id;
    }
}
