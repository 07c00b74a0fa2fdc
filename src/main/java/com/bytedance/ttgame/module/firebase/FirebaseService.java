/*
 * Connects this module to Firebase Analytics and Remote Config. init starts Firebase, forwards the
 * app instance id to the SDK log channel once it arrives, and fetches remote config so that
 * boolean flags can each trigger an analytics event. Every public method except init runs its work
 * between paired moduleApiMonitor.onApiEnter and onApiExit calls naming the interface, this class,
 * the method, its parameter types and its return type. sendPayAnalyticsEvent hands the real event
 * to a cache listener, which stores a coefficient in the shared coefficient field and then scales
 * the payment through constructEventParams and sendAnalyticsEvent.
 */
package com.bytedance.ttgame.module.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FirebaseService implements IFirebaseService {

    public static final String TAG = "FirebaseService";

    /**
     * Last coefficient read from the cache under SETTINGS_ID; every pay listener writes it, so all
     * of them share and overwrite this one value.
     */
    private double coefficient;
    /**
     * Key in the raw SDK config for an object that maps remote-config boolean keys to event names;
     * init reads it once.
     */
    public static final String CONFIG_EXTENSION = "gsdk_prediction_extension";
    public static final String REMOTE_CONFIG_SPEND_KEY = "gsdk_prediction_spend_key";
    public static final String REMOTE_CONFIG_SPEND_EVENT = "gsdk_prediction_spend_event";
    public static final String REMOTE_CONFIG_CHURN_KEY = "gsdk_prediction_churn_key";
    public static final String REMOTE_CONFIG_CHURN_EVENT = "gsdk_prediction_churn_event";
    /**
     * Cache settings key holding the coefficient that scales pay values.
     */
    private static final String SETTINGS_ID = "firebase_coefficient";
    /**
     * Receives enter and exit reports for each wrapped call; both are sent on every return path,
     * including the early return in sendAnalyticsEvent.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * FirebaseApp is initialised with the application context. The instance-id request completes
     * asynchronously, and the id is forwarded only when the task succeeded with a non-null result.
     * optJSONObject yields null when the extension entry is absent or not an object, and the
     * custom mapping below is then skipped.
     */
    public void init(@NotNull Context context, @NotNull SdkConfig sdkConfig) {
        FirebaseApp.initializeApp(context.getApplicationContext());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                sendAppInstanceId(task.getResult());
            }
        });
        JSONObject extensionJson = sdkConfig.rawConfig.optJSONObject(CONFIG_EXTENSION);
        sendFirebasePrediction(context, extensionJson);
    }

    /**
     * Everything inside the callback runs after fetchAndActivate completes, which is after init
     * has returned. A failed fetch logs an error and sends no events. Otherwise the churn and
     * spend keys are read as booleans, which Remote Config reports as false when a key has no
     * value, and each true flag logs its event with an empty Bundle.
     */
    private void sendFirebasePrediction(Context context, JSONObject extensionJson) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (!task.isSuccessful()) {
                    Timber.e("get firebase remote config failed");
                    return;
                }
                boolean predictionChurned = remoteConfig.getBoolean(REMOTE_CONFIG_CHURN_KEY);
                if (predictionChurned) {
                    FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_CHURN_EVENT,
                            new Bundle());
                }
                boolean preditionSpend = remoteConfig.getBoolean(REMOTE_CONFIG_SPEND_KEY);
                if (preditionSpend) {
                    FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_SPEND_EVENT,
                            new Bundle());
                }
                // Each entry maps a remote boolean key to an event name: with {"vip_flag":
                // "vip_event"}, a remote vip_flag of true logs vip_event. optString turns a
                // non-string value into its text form.
                if (extensionJson != null) {
                    Iterator<String> keys = extensionJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String event = extensionJson.optString(key);
                        if (remoteConfig.getBoolean(key)) {
                            FirebaseAnalytics.getInstance(context).logEvent(event,
                                    new Bundle());
                        }
                    }
                }

                // In debug builds a test event is logged, named by the remote gsdk_test_key value,
                // or by gsdk_test_value when that value is empty.
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()) {
                    String testKey = "gsdk_test_key";
                    String testValue = remoteConfig.getString(testKey);
                    if (TextUtils.isEmpty(testValue)) {
                        testValue = "gsdk_test_value";
                    }
                    Timber.d("gsdk_firebase_test:" + testValue);
                    FirebaseAnalytics.getInstance(context).logEvent(testValue,
                            new Bundle());
                }
            }
        });

    }

    /**
     * eventParams must be non-null because isEmpty is called on it; an empty Bundle means no event
     * is logged, and the exit is still reported before returning.
     */
    @Override
    public void sendAnalyticsEvent(Context context, String event, Bundle eventParams) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String",
                        "android.os.Bundle"}, "void");
        if (eventParams.isEmpty()) {
            moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                    "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                    "com.bytedance.ttgame.module.firebase.FirebaseService",
                    "sendAnalyticsEvent",
                    new String[]{"android.content.Context", "java.lang.String",
                            "android.os.Bundle"}, "void");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, eventParams);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String",
                        "android.os.Bundle"}, "void");
    }

    /**
     * Nothing is logged during the call itself: it registers a listener for SETTINGS_ID, and an
     * event goes out only when that listener runs and reads a nonzero coefficient. Without a cache
     * service no event is ever sent. Each call registers one more listener that captures its own
     * event, payment and currency.
     */
    @Override
    public void sendPayAnalyticsEvent(Context context, String event, float payment, String currencyCode) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendPayAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String",
                        "float", "java.lang.String"}, "void");
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null) {
            cacheService.addRemoteUpdateListener(SETTINGS_ID, () -> {
                coefficient = cacheService.optDouble(SETTINGS_ID,0);
                // A coefficient of 0, which is also the fallback when the setting is missing,
                // suppresses the event. With payment 10.0 and coefficient 0.5 the event carries
                // value 5.0; the double is narrowed to float before the multiplication.
                if (coefficient != 0){
                    sendAnalyticsEvent(context, event, constructEventParams(payment, (float) coefficient, currencyCode));
                }
            }, true);
        }
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendPayAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String",
                        "float", "java.lang.String"}, "void");


    }

    /**
     * Always puts three entries, so the Bundle never takes the empty-Bundle return in
     * sendAnalyticsEvent. event_timestamp is the wall-clock time when the listener builds the
     * params, not the time of the sendPayAnalyticsEvent call.
     */
    private Bundle constructEventParams(float payment, float coefficient, String currencyCode) {
        Bundle eventParams = new Bundle();
        eventParams.putFloat("value", payment * coefficient);
        eventParams.putString("currency", currencyCode);
        eventParams.putLong("event_timestamp", System.currentTimeMillis());
        return eventParams;
    }

    /**
     * Sends the id as a firebase_to_server log with growth_deepevent set to "3"; any exception
     * while building or sending is logged under TAG and dropped, so it never escapes the
     * instance-id callback.
     */
    private void sendAppInstanceId(String instanceId) {
        JSONObject data = new JSONObject();
        try {
            data.put("app_instance_id", instanceId);
            data.put("growth_deepevent", "3");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(
                    "firebase_to_server", data);
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
        }

    }

    /**
     * Copies each top-level entry as its raw JSON value into a map for setDefaultsAsync; an entry
     * that fails to read is logged at verbose level and skipped. names() is null for an empty
     * object, and an empty map is still applied then. Defaults are applied asynchronously, so a
     * getter called right afterwards may not see them yet.
     */
    @Override
    public void setFirebaseRemoteConfigDefaults(@NotNull JSONObject jsonObject) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "setFirebaseRemoteConfigDefaults",
                new String[]{"org.json.JSONObject"}, "void");
        Map<String, Object> data = new HashMap<>();
        JSONArray keys = jsonObject.names();
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                try {
                    String key = keys.getString(i);
                    data.put(key, jsonObject.get(key));
                } catch (Throwable throwable) {
                    Timber.tag(TAG).v(throwable.getMessage());
                }
            }
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(data);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "setFirebaseRemoteConfigDefaults",
                new String[]{"org.json.JSONObject"}, "void");
    }

    /**
     * Returns the activated remote value, else a default set through
     * setFirebaseRemoteConfigDefaults, else Remote Config's static default of an empty string; the
     * boolean, double and long getters below follow the same order, with false or 0 as their
     * static defaults.
     */
    @Override
    public String getFirebaseRemoteConfigStringValueForKey(@NotNull String key) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigStringValueForKey",
                new String[]{"java.lang.String"}, "java.lang.String");
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigStringValueForKey",
                new String[]{"java.lang.String"}, "java.lang.String");
        return value;
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(@NotNull String key) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigBooleanValueForKey",
                new String[]{"java.lang.String"}, "boolean");
        boolean value = FirebaseRemoteConfig.getInstance().getBoolean(key);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigBooleanValueForKey",
                new String[]{"java.lang.String"}, "boolean");
        return value;
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(@NotNull String key) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigDoubleValueForKey",
                new String[]{"java.lang.String"}, "double");
        double value = FirebaseRemoteConfig.getInstance().getDouble(key);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigDoubleValueForKey",
                new String[]{"java.lang.String"}, "double");
        return value;
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(@NotNull String key) {
        moduleApiMonitor.onApiEnter("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigLongValueForKey",
                new String[]{"java.lang.String"}, "long");
        long value = FirebaseRemoteConfig.getInstance().getLong(key);
        moduleApiMonitor.onApiExit("firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigLongValueForKey",
                new String[]{"java.lang.String"}, "long");
        return value;
    }
}
