/*
 * One null-tolerant emptiness check, so callers need not test for null before calling isEmpty.
 */
package gsdk.library.wrapper_apm;

import java.util.Collection;

/** Collection checks of the monitor's tools. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** True for null and for an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
