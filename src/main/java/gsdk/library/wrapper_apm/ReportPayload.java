/*
 * Mutable holder for one report. It carries numeric type, depth, duration and count, text fields
 * such as name, scene, stack, thread name, tag and message, two JSON objects and a string map.
 * Most getters return the field as set, defaulting to 0 or null. getElapsedMs and getTopFrame
 * instead read the ApmContext report info provider on each call.
 */
package gsdk.library.wrapper_apm;

import java.util.Map;

import org.json.JSONObject;

public class ReportPayload {
    private int type;
    private String name;
    private String scene;
    private String stack;
    private int depth;
    private String threadName;
    private int duration;
    private int count;

    private String tag;
    private String message;

    /**
     * Setters store the given JSONObject references, so later changes made by the caller show
     * through the getters.
     */
    private JSONObject extra;
    private JSONObject metrics;

    /**
     * Kept as the caller's own map object; null until setParams is called.
     */
    private Map<String, String> params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Not stored in the payload. Read live from the ApmContext provider on every call; 0 when no
     * provider is registered.
     */
    public long getElapsedMs() {
        if(ApmContext.getReportInfoProvider() != null){
            return  ApmContext.getReportInfoProvider().getElapsedMs();
        }
        return 0;
    }

    /**
     * Like getElapsedMs, this is read live from the provider; it returns null when none is
     * registered.
     */
    public String getTopFrame() {
        if(ApmContext.getReportInfoProvider() != null){
            return  ApmContext.getReportInfoProvider().getTopFrame();
        }
        return null;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getMetrics() {
        return metrics;
    }

    public void setMetrics(JSONObject metrics) {
        this.metrics = metrics;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
