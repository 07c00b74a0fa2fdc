/*
 * Callers set the static values (app key, package name, custom version name and channel), and each
 * fill reads them. fillHeader also remembers the last application context it saw. fillHeader
 * writes a header from the current values; applyPrivacy and updateHeaderForChildMode change an
 * existing header in place when switches change. applyPrivacy can add phone details back only
 * after fillHeader has run once.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the header that goes with every upload and register request: app values from the host's
 * AppConfigSource (with the overrides set here and on DeviceRegister), device values from
 * DeviceInfoProvider, the stored advertising id, language, region and app track.
 */
final class HeaderHelper {

    /**
     * The keys DeviceInfoProvider writes only when phone details are allowed, removed together
     * when they are not.
     */
    private static final String[] PHONE_DETAIL_KEYS = {"carrier", "mcc_mnc", "sim_region", "rom", "rom_version"};
    /**
     * Set by fillHeader; until then applyPrivacy can remove phone details but cannot add them
     * back.
     */
    private static volatile Context appContext;
    private static volatile String appKey;
    private static volatile String packageName;
    private static volatile String customVersionName;
    private static volatile String customChannel;

    private HeaderHelper() {
    }

    static void setAppKey(String key) {
        appKey = key;
    }

    static void setPackageName(String name) {
        packageName = name;
    }

    static void setCustomVersionName(String value) {
        customVersionName = value;
    }

    static String getCustomChannel() {
        return customChannel;
    }

    static void setCustomChannel(String value) {
        customChannel = value;
    }

    /**
     * The custom channel, else the one set on DeviceRegister, else the host's channel name.
     */
    static String getChannel() {
        // An empty value counts as unset at each level, so an empty custom channel falls through
        // to DeviceRegister's and then to the host's; with no source the result is null.
        if (!TextUtils.isEmpty(customChannel)) {
            return customChannel;
        }
        if (!TextUtils.isEmpty(DeviceRegister.getChannel())) {
            return DeviceRegister.getChannel();
        }
        AppConfigSource source = AppConfigRegistry.get();
        return source != null ? source.getChannelName() : null;
    }

    static int getAid() {
        // 0 means unset: DeviceRegister's app id wins unless it is 0, then the host's, then 0,
        // which callers treat as no aid.
        if (DeviceRegister.getAppId() != 0) {
            return DeviceRegister.getAppId();
        }
        AppConfigSource source = AppConfigRegistry.get();
        return source != null ? source.getAppId() : 0;
    }

    static String getVersionName() {
        if (!TextUtils.isEmpty(customVersionName)) {
            return customVersionName;
        }
        AppConfigSource source = AppConfigRegistry.get();
        return source != null ? source.getVersionName() : null;
    }

    static int getVersionCode() {
        AppConfigSource source = AppConfigRegistry.get();
        return source != null ? source.getVersionCode() : 0;
    }

    static String getUserAgent(Context context) {
        String stored = context.getSharedPreferences(AppLogPrefs.getName(), 0).getString("user_agent", null);
        // A non-empty stored user agent wins over the system http.agent property.
        return !TextUtils.isEmpty(stored) ? stored : System.getProperty("http.agent");
    }

    static void setUserAgent(Context context, String userAgent) {
        context.getSharedPreferences(AppLogPrefs.getName(), 0).edit().putString("user_agent", userAgent).apply();
    }

    /**
     * "wifi", "2g" … "5g", "mobile" or "none", the form the "access" field takes.
     */
    static String getAccess(Context context) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE_5G:
                return "5g";
            case MOBILE:
                return "mobile";
            // Any type without its own case, including no connection, becomes "none".
            default:
                return "none";
        }
    }

    /**
     * Returns false only when the header could not be written.
     */
    static boolean fillHeader(Context context, JSONObject header, boolean childMode) {
        // Remembered first, so applyPrivacy can still rewrite phone details later even if this
        // fill fails.
        appContext = context.getApplicationContext();
        try {
            AppConfigSource source = AppConfigRegistry.get();
            putIfNotEmpty(header, "appkey", appKey);
            putIfNotEmpty(header, "sdk_version", DeviceRegister.getSdkVersion());
            header.put("package", !TextUtils.isEmpty(packageName) ? packageName : context.getPackageName());
            putIfNotEmpty(header, "channel", getChannel());
            int aid = getAid();
            if (aid != 0) {
                header.put("aid", aid);
            }
            if (source != null) {
                putIfNotEmpty(header, "display_name", source.getAppName());
                putIfNotEmpty(header, "app_name", source.getSdkAppName());
                header.put("update_version_code", source.getUpdateVersionCode());
                header.put("manifest_version_code", source.getAppVersionCode());
            }
            putIfNotEmpty(header, "app_version", getVersionName());
            header.put("version_code", getVersionCode());
            putIfNotEmpty(header, "release_build", DeviceRegister.getReleaseBuild());
            header.put("access", getAccess(context));
            // Phone details need both the privacy switches and a caller outside child mode. The
            // same flag gates mac_address below, so it follows the same rule.
            boolean phoneDetails = DeviceRegister.isPhoneDetailAllowed() && !childMode;
            DeviceInfoProvider.getInstance(context).put(header, phoneDetails);
            if (phoneDetails) {
                putIfNotEmpty(header, "mac_address", DeviceRegister.getMacAddress());
            }
            putIfNotEmpty(header, "custom_udid", DeviceRegister.getCustomUdid());
            // Child mode leaves out openudid and google_aid; custom_udid and clientudid are still
            // sent.
            if (!childMode) {
                putIfNotEmpty(header, "openudid", DeviceRegister.getOpenUdid());
                putIfNotEmpty(header, "google_aid", LocaleAidStore.getGoogleAid());
            }
            putIfNotEmpty(header, "clientudid", DeviceRegisterManager.getClientUdid());
            // device_id is written only when NetworkClient accepts it, so a rejected value is left
            // out while install_id is still sent.
            if (!NetworkClient.isBadDeviceId(DeviceRegister.getDeviceId())) {
                header.put("device_id", DeviceRegister.getDeviceId());
            }
            putIfNotEmpty(header, "install_id", DeviceRegister.getInstallId());
            putIfNotEmpty(header, "app_language", LocaleAidStore.getAppLanguage());
            putIfNotEmpty(header, "app_region", LocaleAidStore.getAppRegion());
            if (AppLogUserSetter.allowAbTest()) {
                putIfNotEmpty(header, "ab_sdk_version", AppLogManager.getAbSdkVersion());
            }
            // DeviceRegister.saveAppTrack stores app_track as JSON text, and it is sent as a
            // nested object. Text that does not parse makes the whole fill return false.
            String appTrack = SharedPrefs.getIdsPrefs(context).getString("app_track", null);
            if (!TextUtils.isEmpty(appTrack)) {
                header.put("app_track", new JSONObject(appTrack));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Brings the phone details in line with the current privacy switches.
     */
    static void applyPrivacy(JSONObject header) {
        try {
            // Follows only the privacy switches. When phone details are forbidden they are
            // removed; when allowed, every key DeviceInfoProvider writes is written again with
            // phone details included.
            if (!DeviceRegister.isPhoneDetailAllowed()) {
                for (String key : PHONE_DETAIL_KEYS) {
                    header.remove(key);
                }
                header.remove("mac_address");
            } else if (appContext != null) {
                DeviceInfoProvider.getInstance(appContext).put(header, true);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * In child mode the header carries no device identifiers or phone details; leaving it puts
     * them back.
     */
    static void updateHeaderForChildMode(Context context, JSONObject header, boolean enabled) {
        try {
            if (enabled) {
                // Entering child mode removes the identifiers and phone details and returns
                // without touching other keys.
                for (String key : new String[]{"openudid", "google_aid", "device_id", "install_id", "mac_address"}) {
                    header.remove(key);
                }
                for (String key : PHONE_DETAIL_KEYS) {
                    header.remove(key);
                }
                return;
            }
            // Leaving child mode puts the ids back from their current values, skipping any that
            // are still empty, and then lets applyPrivacy decide whether phone details return.
            putIfNotEmpty(header, "openudid", DeviceRegister.getOpenUdid());
            putIfNotEmpty(header, "device_id", DeviceRegister.getDeviceId());
            putIfNotEmpty(header, "install_id", DeviceRegister.getInstallId());
            putIfNotEmpty(header, "google_aid", LocaleAidStore.getGoogleAid());
            applyPrivacy(header);
        } catch (JSONException e) {
        }
    }

    private static void putIfNotEmpty(JSONObject header, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            header.put(key, value);
        }
    }
}
