/*
 * Connects the account SDK to the shared SettingsCenter and reads per-service configuration back
 * out of it. The init method registers a ConfigProvider whose getters query AccountSdk's config on
 * every call, so the settings center sees the values current at that moment rather than a snapshot
 * taken at init. It then adds a callback that reports each fetch's duration and outcome to
 * StatisticsReporter. The static readers map an integer type (1 to "sms", 2 to "verify", 3 to
 * "qa") to a service key and return that service's JSON settings, host or CDN URL, without
 * checking whether init has run.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class SettingsManager {
    private static final String CDN_KEY = "url_cdn";
    private static final String HOST_KEY = "url_host";

    private static final String TAG = "SettingsManager";

    /**
     * Reports each settings fetch as a success flag plus its fetch time; for example, code 200
     * records 1 and any other code, such as 500, records 0.
     */
    private SettingsFetcher.SettingsCallback settingsCallback = new SettingsFetcher.SettingsCallback() {

        @Override
        public void onResponse(int code, String msg, long fetchTime) {
            StatisticsReporter.statisticFetchConfig(fetchTime, code == 200 ? 1 : 0);
        }
    };

    /**
     * Registers the provider first and the callback second.
     */
    public void init(Context context) {
        // Each getter below re-reads AccountSdk.getInstance().getConfig(), so a later change to
        // the config shows up in the next call without re-running init.
        SettingsCenter.INSTANCE.init(context, new ConfigProvider() {
            @Nullable
            @Override
            public String getUserId() {
                return AccountSdk.getInstance().getConfig().getUserId();
            }

            @Nullable
            @Override
            public String getAppId() {
                return AccountSdk.getInstance().getConfig().getAppId();
            }

            @Nullable
            @Override
            public String getInstallId() {
                return AccountSdk.getInstance().getConfig().getInstallId();
            }

            @Nullable
            @Override
            public String getDeviceId() {
                return AccountSdk.getInstance().getConfig().getDeviceId();
            }

            @Nullable
            @Override
            public String getLang() {
                return AccountSdk.getInstance().getConfig().getLanguage();
            }

            @Nullable
            @Override
            public String getAppName() {
                return AccountSdk.getInstance().getConfig().getAppName();
            }

            @Nullable
            @Override
            public String getAppVersion() {
                return AccountSdk.getInstance().getConfig().getAppVersion();
            }

            @Nullable
            @Override
            public String getSDKVersion() {
                return AccountSdk.getInstance().getConfig().getSdkVersion();
            }

            @Nullable
            @Override
            public String getChannel() {
                return AccountSdk.getInstance().getConfig().getChannel();
            }

            @NotNull
            @Override
            public String getRegion() {
                // Region is sent as the name of the configured region type rather than a raw
                // string field.
                return AccountSdk.getInstance().getConfig().getRegionType().getName();
            }

            @NotNull
            @Override
            public Looper getWorkerLooper() {
                // The settings center is handed MessageCenter's looper as its worker looper
                // instead of creating its own thread.
                return MessageCenter.getInstance().getLooper();
            }
        });

        // The callback is a single instance field, so each call to init adds that same object to
        // the settings center again.
        SettingsCenter.INSTANCE.addCallback(settingsCallback);
    }

    /**
     * Types 1, 2 and 3 select the "sms", "verify" and "qa" service settings; any other value,
     * including 0, returns null without querying the settings center.
     */
    public static JSONObject getSettings(@SettingsType int type) {
        switch (type) {
            case 1:
                return SettingsCenter.INSTANCE.getServiceSettings("sms");
            case 2:
                return SettingsCenter.INSTANCE.getServiceSettings("verify");
            case 3:
                return SettingsCenter.INSTANCE.getServiceSettings("qa");
            default:
                return null;
        }
    }

    public static double getAlpha() {
        // Falls back to 0.5 when the "common" settings have no "alpha" entry or it cannot be read
        // as a number; the float literal widens to exactly 0.5 as a double.
        return SettingsCenter.INSTANCE.getServiceSettings("common").optDouble("alpha", 0.5f);
    }

    public static String getHost(@SettingsType int type) {
        return getUrl(type, HOST_KEY);
    }

    public static String getCDN(@SettingsType int type) {
        return getUrl(type, CDN_KEY);
    }


    /**
     * Shares the type-to-service mapping with getSettings, then picks the host or CDN lookup by
     * urlKey.
     */
    private static String getUrl(@SettingsType int type, String urlKey) {
        // An unknown type still queries the settings center, with a null service key
        String key;
        switch (type) {
            case 1:
                key = "sms";
                break;
            case 2:
                key = "verify";
                break;
            case 3:
                key = "qa";
                break;
            default:
                key = null;
                break;
        }

        // The Java string switch compares urlKey by value against the two constants; only HOST_KEY
        // and CDN_KEY are passed by the public callers, so the null branch is reached only by
        // other input.
        switch (urlKey) {
            case HOST_KEY:
                return SettingsCenter.INSTANCE.getHost(key);
            case CDN_KEY:
                return SettingsCenter.INSTANCE.getCDN(key);
            default:
                return null;
        }
    }

    /**
     * With SOURCE retention this annotation is discarded at compile time and declares no allowed
     * values, so it does not restrict which ints callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsType{

    }
}
