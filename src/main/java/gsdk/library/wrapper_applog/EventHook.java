/*
 * Implementations get each event's raw fields, with extJson still as unparsed text.
 */
package gsdk.library.wrapper_applog;

/**
 * Sees every event on ActionReaper before it is stored or sent, including events dropped later.
 */
public interface EventHook {
    void onEvent(String category, String tag, String label, long value, long extValue, boolean valueIsAll,
            String extJson);
}
