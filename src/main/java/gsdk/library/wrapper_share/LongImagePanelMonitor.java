/*
 * Sends one monitor event for the long image panel through the share config's event config. report
 * puts the status in a category object and the duration in a metric object, wraps both in a
 * ShareMonitorEvent under the fixed service name, and tags the event with the app id.
 */
package gsdk.library.wrapper_share;

import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** The long image panel's monitor event: status 0 shown, 1 not shown, and how long it took. */
public final class LongImagePanelMonitor {
    static final String SERVICE = "ug_sdk_share_long_image_panel";

    private LongImagePanelMonitor() {
    }

    public static void report(int status, long duration) {
        IShareEventConfig config = ShareConfigManager.getInstance().getEventConfig();
        // Without an event config the event is dropped silently.
        if (config == null) {
            return;
        }
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            category.put("status", status);
            metric.put("duration", duration);
        } catch (JSONException e) {
            ShareLogger.e(e.toString());
        }
        String aid = ShareConfigManager.getInstance().getAppId();
        // A missing app id is sent as an empty string, never as null.
        config.onSDKMonitorEvent(aid == null ? "" : aid, new ShareMonitorEvent(SERVICE, status, category, metric));
    }
}
