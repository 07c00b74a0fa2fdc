/*
 * Contract for storing string key-value pairs, plus a check result.
 */
package gsdk.impl.core.DEFAULT;

public interface KeyValueSink extends ResultProvider{
    void store(String key, String value);
}
