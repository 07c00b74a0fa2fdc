/*
 * Contract for a sink that accepts key-value data, reports whether it is ready, and exposes a
 * check result.
 */
package gsdk.impl.core.DEFAULT;

public interface DataSink extends ResultProvider {
    void put(String key, Object value);
    void set(String key, Object value);

    boolean isReady();
}
