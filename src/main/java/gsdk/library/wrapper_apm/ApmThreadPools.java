/*
 * The synchronized lookup gives one dispatcher per type even when threads ask at once; names are
 * "APM-" plus the lower-case type name, e.g. "APM-io".
 */
package gsdk.library.wrapper_apm;

import java.util.EnumMap;
import java.util.Locale;

/**
 * One TaskDispatcher per thread type, each with a single daemon thread, created on first use.
 */
public final class ApmThreadPools {
    private static final EnumMap<ApmThreadType, TaskDispatcher> EXECUTORS = new EnumMap<>(ApmThreadType.class);

    private ApmThreadPools() {
    }

    public static synchronized TaskDispatcher getExecutor(ApmThreadType type) {
        TaskDispatcher executor = EXECUTORS.get(type);
        if (executor == null) {
            // Locale.ROOT keeps the names the same whatever the device's language.
            executor = new TaskDispatcher("APM-" + type.name().toLowerCase(Locale.ROOT));
            EXECUTORS.put(type, executor);
        }
        return executor;
    }
}
