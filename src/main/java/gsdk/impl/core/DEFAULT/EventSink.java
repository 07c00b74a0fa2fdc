/*
 * Contract for logging typed events with a count, usage and tags, plus a check result.
 */
package gsdk.impl.core.DEFAULT;

public interface EventSink extends ResultProvider{
    void log(String type, int num, String usage, String tags, boolean b );
}
