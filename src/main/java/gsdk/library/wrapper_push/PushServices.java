/*
 * Declares the two push contracts, an initializer and a service, and looks each up by its
 * interface class through ServiceRegistry, so callers get whichever implementation that registry
 * holds.
 */
package gsdk.library.wrapper_push;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

public class PushServices {
    public interface PushInitializer extends PushServiceMarker {
        void init(Context context);
    }

    public interface PushService extends PushServiceMarker {
        AppInfo getAppInfo();
        void trackEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);
        void trackBundleEvent(String eventKey, Bundle params);
        void trackJsonEvent(String eventKey, JSONObject jsonObject);
        String getAppId();
        String getUserId();
        boolean isPushEnabled();
        Map<String,String> getExtras();
        boolean isInitialized();
    }

    /**
     * Returns the registry result directly, with no null check or caching, so each call repeats
     * the lookup.
     */
    public static PushInitializer getPushInitializer() {
        return ServiceRegistry.get(PushInitializer.class);
    }

    public static PushService getPushService() {
        return ServiceRegistry.get(PushService.class);
    }
}
