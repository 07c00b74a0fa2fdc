/*
 * Callback pair for start and stop notifications.
 */
package gsdk.library.wrapper_apm;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
