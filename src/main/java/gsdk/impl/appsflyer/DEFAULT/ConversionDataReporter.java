/*
 * Turns AppsFlyer's attribution answer into one log event sent through the main internal service.
 * Both actionType overloads build a JSON object and pass it to report: success carries the
 * conversion values, and fail carries the error text. report looks the service up on every call. A
 * JSONException while building is only logged, so the event still goes out with whatever fields
 * were put before the error.
 */
package gsdk.impl.appsflyer.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import timber.log.Timber;

/**
 * Reports what AppsFlyer answered about the install's attribution to the event log, as the event
 * "appsflyer_conversion_data": action_type "success" with each conversion value (af_status,
 * media_source, campaign, is_first_launch, ...), or action_type "fail" with the error message.
 */
public final class ConversionDataReporter {
    private static final String TAG = "AppsFlyerService";
    static final String EVENT = "appsflyer_conversion_data";

    private ConversionDataReporter() {
    }

    public static void actionType(Context context, Map<String, Object> conversionData) {
        JSONObject params = new JSONObject();
        try {
            params.put("action_type", "success");
            if (conversionData != null) {
                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        // Every value is sent as its string form, so a Boolean is_first_launch of
                        // true becomes "true". Entries with a null key or a null value are
                        // skipped.
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        report(params);
    }

    public static void actionType(Context context, String errorMessage) {
        JSONObject params = new JSONObject();
        try {
            params.put("action_type", "fail");
            // JSONObject.put with a null value removes the key, so a null errorMessage sends an
            // event that has only action_type.
            params.put("error_msg", errorMessage);
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        report(params);
    }

    private static void report(JSONObject params) {
        // The service is fetched at report time rather than held. When none is registered, the
        // event is dropped with a warning, not queued.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service == null) {
            Timber.tag(TAG).w("no main internal service, conversion data not reported");
            return;
        }
        service.sendLog(EVENT, params);
    }
}
