/*
 * Builds a one-key JSON holding the action and hands it to the main service's sendLog; the
 * no-argument overload is the shorthand for the show event.
 */
package gsdk.impl.rating.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The praise dialog's events, sent to the event log as "gsdk_rating_dialog" with action_type "show" (the dialog
 * was shown), "good" (praise), "bad" (complaint) or "cancel" (closed without a choice).
 */
public final class RatingEventTracker {
    public static final String EVENT = "gsdk_rating_dialog";

    private RatingEventTracker() {
    }

    /** The dialog was shown. */
    public static void actionType() {
        actionType("show");
    }

    public static void actionType(String actionType) {
        JSONObject params = new JSONObject();
        try {
            params.put("action_type", actionType);
        } catch (JSONException e) {
            // If the parameters cannot be built, the event is dropped rather than sent without its
            // action.
            return;
        }
        // When the main service is not registered, the event is silently dropped.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null) {
            service.sendLog(EVENT, params);
        }
    }
}
