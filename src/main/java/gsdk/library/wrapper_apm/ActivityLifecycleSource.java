/*
 * Contract for a named source that feeds activity lifecycle events to registered listeners.
 */
package gsdk.library.wrapper_apm;

public interface ActivityLifecycleSource {
    void addListener(ActivityLifecycleListener listener);

    boolean isActive();

    String getName();

    void removeListener(ActivityLifecycleListener listener);
}
