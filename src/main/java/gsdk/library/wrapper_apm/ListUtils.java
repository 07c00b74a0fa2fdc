/*
 * Emptiness check that accepts any collection and treats null as empty.
 */
package gsdk.library.wrapper_apm;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
