package gsdk.library.wrapper_apm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The monitor's custom tags (its name is the obfuscated one the callers use): key/value pairs that
 * describe this app run (e.g. "gm_patch_version") and go with what the monitor records. a() is the
 * single instance, a(key, value) sets a tag (a null or empty value removes it); the monitoring hub
 * reads them as a TagsProvider.
 */
public final class ym implements TagsProvider {
    private static final String TAG = "gsdk_apm";
    private static final ym INSTANCE = new ym();

    private final Map<String, String> tags = new ConcurrentHashMap<>();

    private ym() {
    }

    public static ym a() {
        return INSTANCE;
    }

    public void a(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
        Timber.tag(TAG).d("tag %s=%s", key, value);
    }

    /** A copy of the tags set so far. */
    @Override
    public Map<String, String> getTags() {
        return Collections.unmodifiableMap(new HashMap<>(tags));
    }
}
