package gsdk.impl.push.DEFAULT;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import gsdk.library.wrapper_push.AppInfo;
import gsdk.library.wrapper_push.PushLog;
import gsdk.library.wrapper_push.PushSettings;
import gsdk.library.wrapper_push.PushSettingsStore;
import gsdk.library.wrapper_push.PushAppHolder;
import gsdk.library.wrapper_push.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of the maker's push library's core (not served), over the push server (the server
 * stand-in plays it). init takes the app's options; PushRouter.start then registers the device and
 * fetches the messages the server holds for it, and FCM (com.fcm.service.SSGcmListenerService) hands
 * over the ones it delivers. Each message goes through onMessage: a pass-through message to the app's
 * PassThroughListener, any other one to a notification whose click opens PushClickActivity. When the
 * app goes to the background for RedBadgeSetting's waiting time, the app's UnreadMessageCallback is told
 * to show the unread count (BadgeDispatcher).
 */
public class PushSdkCore {
    private static final String TAG = "PushSdkCore";
    static final String EXTRA_MESSAGE = "push_message";
    static final String EXTRA_FROM = "push_from";
    /** The tag of the notifications of remote messages (their id is the message's). */
    static final String NOTIFY_TAG = "push";

    private static final PushSdkCore INSTANCE = new PushSdkCore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PushOptions options;
    private volatile boolean background;
    private final Runnable badgeTask = new Runnable() {
        @Override
        public void run() {
            PushOptions current = options;
            if (background && current != null && current.unreadMessageCallback != null) {
                current.unreadMessageCallback.onAppInfo(current.application, appInfo());
            }
        }
    };

    public static PushSdkCore getInstance() {
        return INSTANCE;
    }

    public void init(PushOptions pushOptions) {
        Application app = pushOptions.application;
        PushAppHolder.setApplication(app);
        PushSettingsStore.init(app);
        UrlBuilder.setHost(pushOptions.host);
        PushLog.setDebug(pushOptions.debug);
        options = pushOptions;
        if (pushOptions.unreadMessageCallback != null) {
            pushOptions.unreadMessageCallback.onAttach(app);
            pushOptions.unreadMessageCallback.onInit();
        }
        PushLog.d(TAG, "init, host: " + pushOptions.host + " process: " + pushOptions.processName);
    }

    public boolean isInitialized() {
        return options != null;
    }

    PushOptions options() {
        return options;
    }

    /**
     * The app as the push server knows it: its id, channel and version from the SDK's config, the
     * device id from the device register (empty until it has answered).
     */
    AppInfo appInfo() {
        final Application app = options.application;
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        final SdkConfig config = service != null ? service.getSdkConfig() : null;
        final String deviceId = service != null ? service.getDeviceId() : null;
        int versionCode = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            PushLog.d(TAG, "no package info: " + e);
        }
        final int version = versionCode;
        return new AppInfo() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public String getAppName() {
                return config != null ? config.appName : app.getPackageName();
            }

            @Override
            public int getVersionCode() {
                return version;
            }

            @Override
            public String getChannel() {
                return config != null ? config.channel : "";
            }

            @Override
            public String getDeviceId() {
                return deviceId == null ? "" : deviceId;
            }

            @Override
            public int getSdkVersion() {
                return 1;
            }

            @Override
            public int getUpdateVersionCode() {
                return config != null ? config.updateVersionCode : version;
            }
        };
    }

    /** The app id the push server knows the app by. */
    String appId() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return service != null && service.getSdkConfig() != null ? service.getSdkConfig().appId : "";
    }

    /**
     * One delivered message. Ignored before init, while the push switch is off, and when the message was
     * handled before (the cache storage).
     */
    public void onMessage(Context context, int from, JSONObject json) {
        PushOptions current = options;
        if (current == null) {
            PushLog.d(TAG, "message before init dropped: " + json);
            return;
        }
        if (PushSettings.isRestricted(context)) {
            PushLog.d(TAG, "push switched off, message dropped: " + json);
            return;
        }
        PushMessage message = new PushMessage(json);
        if (!current.cacheStorage.markHandled(message.id)) {
            PushLog.d(TAG, "message " + message.id + " handled before");
            return;
        }
        if (message.passThrough) {
            if (current.passThroughListener != null) {
                current.passThroughListener.onPassThroughMessage(context, from, message);
            }
            return;
        }
        if (current.passThroughListener != null && current.passThroughListener.onReceiveMessage(context, from, message)) {
            return;
        }
        Notification notification = current.notificationBuilder != null
                ? current.notificationBuilder.buildNotification(context, from, message, null) : null;
        int notifyId = (int) message.id;
        if (notification == null) {
            Intent click = new Intent(context, PushClickActivity.class)
                    .putExtra(EXTRA_MESSAGE, json.toString())
                    .putExtra(EXTRA_FROM, from)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushRouter.notify(context, NOTIFY_TAG, notifyId, message.title(), message.text(), contentIntent);
        } else {
            PushRouter.notify(context, NOTIFY_TAG, notifyId, notification);
        }
        sendLog("push_show", message, from);
    }

    void sendLog(String event, PushMessage message, int from) {
        PushOptions current = options;
        if (current == null || current.logSender == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rule_id", message.id);
            params.put("from", from);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        current.logSender.sendLog(event, params);
    }

    /** The app came to the foreground: the pending badge check is called off, and new messages fetched. */
    public void onAppForeground(Context context) {
        background = false;
        mainHandler.removeCallbacks(badgeTask);
        if (options == null) {
            return;
        }
        PushRouter.pull(context);
        BadgeDispatcher.clear(context);
    }

    /**
     * The app went to the background: if the red badge is on, the unread count is fetched and shown once
     * the app has stayed in the background for the badge's waiting time.
     */
    public void onAppBackground(Context context) {
        background = true;
        if (options == null || !PushSettings.isReportEnabled(context)) {
            return;
        }
        mainHandler.removeCallbacks(badgeTask);
        mainHandler.postDelayed(badgeTask, RedBadgeSetting.getInstance(context).queryWaitingSeconds() * 1000L);
    }
}
