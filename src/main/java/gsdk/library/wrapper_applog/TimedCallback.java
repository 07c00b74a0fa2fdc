/*
 * A single-method callback, usable as a lambda; it receives only the outcome.
 */
package gsdk.library.wrapper_applog;

/**
 * Called once when a register round started with a timeout ends: success is false when it failed
 * or the timeout passed first.
 */
public interface TimedCallback {
    void onDone(boolean success);
}
