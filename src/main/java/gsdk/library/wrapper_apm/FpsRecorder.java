/*
 * Packs one scene's fps reading into an fps Event and reports it through EventCenter.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes each fps reading of a scene to the monitor as an "fps" record ({"scene", "fps"}) through
 * EventCenter.
 */
public final class FpsRecorder {
    private static final FpsRecorder INSTANCE = new FpsRecorder();

    private FpsRecorder() {
    }

    public static FpsRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String scene, float fps) {
        JSONObject data = new JSONObject();
        try {
            data.put(MonitorReportKeys.scene, scene);
            // The float is widened to a double for the JSON value.
            data.put(MonitorTypes.fps, fps);
        } catch (JSONException e) {
            // NaN or an infinite reading is not a number JSON can carry; nothing is reported.
            return;
        }
        // A null scene leaves the scene key out, but the record is still sent because its data is
        // not null.
        EventCenter.getInstance().report(new Event(MonitorTypes.fps, data));
    }
}
