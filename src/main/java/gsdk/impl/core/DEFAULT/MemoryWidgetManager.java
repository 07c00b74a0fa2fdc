/*
 * Singleton facade with setters for sinks, converters, reporters, tags, host and channel, and for
 * record checkers, listeners and params. It is created lazily. As written, every method besides
 * getInstance has an empty body or returns an empty string, false or null, so none of the values
 * passed in are kept.
 */
package gsdk.impl.core.DEFAULT;

import android.content.Context;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class MemoryWidgetManager {
    private volatile static MemoryWidgetManager instance;

    public static MemoryWidgetManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (MemoryWidgetManager.class) {
                if (instance == null) {
                    instance = new MemoryWidgetManager();
                }
            }
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private MemoryWidgetManager() {
    }

    public static void init(Context context) {

    }

    public static void setKeyValueSink(KeyValueSink sink) {
    }

    /**
     * Returns null as written, so callers must handle a missing context.
     */
    public Context getContext()
    {
        return null;
    }

    /**
     * Returns null as written; anyone building a path on it must check for null first.
     */
    public static File getCacheDir() {
        return null;
    }

    public static void setJsonConverter(JsonConverter converter) {
    }


    public static void setEventSink(EventSink sink) {
    }

    public static void setEventReporter(EventReporter reporter) {
    }
    public static void setStringSink(StringSink sink) {
    }

    public static void setDataSink(DataSink sink) {
    }

    public static String getDeviceInfo() {
       return "";
    }

    public static String getVersion() {
        return "";
    }
    public static String getAppId() {
        return "";
    }

    public static String getChannel() {
        return "";
    }

    public static void setChannel(String channel) {
    }

    public static void setTags(String[] tags) {
    }

    public static void setListQuery(RangeQuery provider) {
    }

    public static void setTag(String tag) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static boolean isEnabled() {
       return false;
    }

    public void addTag(String s) {
    }

    public static void setUrl(String host) {

    }


    public static void setHost(String host) {
    }

    /**
     * Checker, listener, record and param methods are instance methods, so they need the object
     * from getInstance, unlike the static setters above.
     */
    public void addChecker(RecordChecker checker) {
    }

    public void removeChecker(RecordChecker checker) {
    }

    /**
     * Returns a raw Enumeration, which is null as written.
     */
    public Enumeration getKeys() {
        return null;
    }

    public void addListener(RecordListener listener) {
    }

    public void addRecord(MemoryRecord widgetRecord) {
    }

    public void addParams(HashMap<String, String> params) {
    }

    public HashMap<String, String> getParams() {
        return null;
    }


    public void writeBytes(byte[] bs, Map<String, String> logInfo) {

    }

    public static String[] getTagList() {
        return null;
    }
}
