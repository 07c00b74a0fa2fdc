/*
 * Maps each service interface to one implementation in a static concurrent map, so registration
 * and lookup may run from any thread without locks.
 */
package gsdk.library.wrapper_service_manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitoring library's own service registry: one implementation per interface (the APM's
 * IConfigManager, ...), registered by whoever provides it and looked up by the library's parts.
 */
public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    /**
     * Null until an implementation is registered for the type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        // A null type gives null; the unchecked cast matches because registerService ties each
        // implementation to its own key type.
        return type == null ? null : (T) SERVICES.get(type);
    }

    /**
     * A later registration replaces the earlier one; a null implementation removes it.
     */
    public static <T> void registerService(Class<T> type, T implementation) {
        if (implementation == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, implementation);
        }
    }
}
