/*
 * Stores tags in a concurrent map so setTag and getTags can run on any threads, and hands readers
 * an unmodifiable snapshot.
 */
package gsdk.library.wrapper_apm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The monitor's custom tags: key/value pairs that
 * describe this app run (e.g. "gm_patch_version") and go with what the monitor records. getInstance() is the
 * single instance, setTag(key, value) sets a tag (a null or empty value removes it); the monitoring hub
 * reads them as a TagsProvider.
 */
public final class CustomTags implements TagsProvider {
    private static final String TAG = "gsdk_apm";
    private static final CustomTags INSTANCE = new CustomTags();

    private final Map<String, String> tags = new ConcurrentHashMap<>();

    private CustomTags() {
    }

    public static CustomTags getInstance() {
        return INSTANCE;
    }

    public void setTag(String key, String value) {
        // A null key is dropped here because ConcurrentHashMap rejects null keys and values.
        if (key == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
        // Removals are logged too, with the value shown as null or empty.
        Timber.tag(TAG).d("tag %s=%s", key, value);
    }

    /** A copy of the tags set so far. */
    @Override
    public Map<String, String> getTags() {
        // Copied first, so later setTag calls do not change a map already returned.
        return Collections.unmodifiableMap(new HashMap<>(tags));
    }
}
