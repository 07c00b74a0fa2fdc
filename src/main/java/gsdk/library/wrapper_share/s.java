package gsdk.library.wrapper_share;

import org.json.JSONObject;

/**
 * A monitor event of the share library: c() its service, f() its status, d() and e() its category
 * and metric, b() its own JSON (null: the event config builds one from category and metric).
 */
public class s {
    private final String service;
    private final int status;
    private final JSONObject category;
    private final JSONObject metric;

    public s(String service, int status, JSONObject category, JSONObject metric) {
        this.service = service;
        this.status = status;
        this.category = category;
        this.metric = metric;
    }

    public JSONObject b() {
        return null;
    }

    public String c() {
        return service;
    }

    public JSONObject d() {
        return category;
    }

    public JSONObject e() {
        return metric;
    }

    public int f() {
        return status;
    }
}
