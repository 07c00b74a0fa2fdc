/*
 * Builds an Event whose data bundles the scene, the drop counts, the custom and extra info, and a
 * filters object that stays reachable after construction.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scroll's dropped-frame record: {"scene", "drop_counts" (dropped frames to number of frames),
 * "custom", "extra", "filters"}. The filters are this object's own, so filters put after it is made
 * are part of the record.
 */
public class DropFrameEvent extends Event {
    /**
     * The same object as the data's filters entry, so keys put here change the reported data.
     */
    public final JSONObject filters;

    public DropFrameEvent(String type, String scene, JSONObject dropCounts, JSONObject customInfo,
                          JSONObject extraInfo) {
        // The filters object is made here and passed on, so that one instance can go into both
        // super's data and the field; a field cannot be read before super runs.
        this(type, scene, dropCounts, customInfo, extraInfo, new JSONObject());
    }

    private DropFrameEvent(String type, String scene, JSONObject dropCounts, JSONObject customInfo,
                           JSONObject extraInfo, JSONObject filters) {
        super(type, data(scene, dropCounts, customInfo, extraInfo, filters));
        this.filters = filters;
    }

    private static JSONObject data(String scene, JSONObject dropCounts, JSONObject customInfo, JSONObject extraInfo,
                                   JSONObject filters) {
        JSONObject data = new JSONObject();
        try {
            // A null argument makes org.json's put leave that key out, so the record may lack that
            // field.
            data.put(MonitorReportKeys.scene, scene);
            data.put("drop_counts", dropCounts);
            data.put(MonitorReportKeys.custom, customInfo);
            data.put("extra", extraInfo);
            data.put(MonitorReportKeys.filters, filters);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
