/*
 * Callback contract for reporting timeouts in nanoseconds and timed samples.
 */
package gsdk.library.wrapper_apm;

public interface DurationListener {
    void onTimeout(long durationNs);

    void onSample(long type, long start, long end, long duration, long ext);
}
