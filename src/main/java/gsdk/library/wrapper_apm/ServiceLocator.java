/*
 * Maps a class to one shared instance, either registered directly or built lazily from a
 * registered factory on the first get. A factory runs at most once: get creates under the class
 * lock, drops the factory, stores a non-null result and then fires any callback registered for
 * that class a single time.
 */
package gsdk.library.wrapper_apm;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {

    private static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, Factory<?>> factories = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, Callback2> callbacks = new ConcurrentHashMap<>();

    /**
     * get Service by Class
     */
    public static <T> T get(final Class<T> cls) {
        // Fast path without locking; a directly registered instance is returned without consulting
        // any factory.
        T result = (T) instances.get(cls);
        if (result != null) {
            return result;
        }
        synchronized (ServiceLocator.class) {
            Factory<T> factory = (Factory<T>) factories.get(cls);
            if (factory == null) {
                // Another thread may have built the instance and removed the factory while this
                // one waited for the lock, so the map is read again.
                return (T) instances.get(cls);
            }
            result = factory.create();
            factories.remove(cls);
            if (result != null) {
                store(cls, result);
            }
            return result;
        }
    }

    /**
     * register Service by class
     */
    public static <T> void register(final Class<T> cls, final T obj) {
        instances.put(cls, obj);
    }

    /**
     * register Service by factory
     */
    public static <T> void registerFactory(final Class<T> cls, final Factory<T> factory) {
        factories.put(cls, factory);
    }

    /**
     * unregister Service
     */
    public static <T> void unregister(final Class<T> cls, final T obj) {
        // The two-argument remove only drops the entry when it still maps to this exact object.
        instances.remove(cls, obj);
    }

    /**
     * register callback to get notified when the service is created by its factory
     */
    public static <T> void registerCallback(final Class<T> cls, final Callback2<T> callback) {
        callbacks.put(cls, callback);
    }

    private static <T> void store(final Class<T> cls, final T obj) {
        instances.put(cls, obj);
        Callback2<T> callback = callbacks.get(cls);
        if (callback != null) {
            callback.accept(obj);
            callbacks.remove(cls);
        }
    }
}
