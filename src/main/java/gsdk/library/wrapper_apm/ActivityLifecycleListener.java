package gsdk.library.wrapper_apm;

import android.app.Activity;

/**
 * All six callbacks must be implemented; extend ActivityLifecycleAdapter to override only some.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    /** The first activity started: the app came to the foreground. */
    default void onAppForeground(Activity activity) {
    }

    /** The last started activity stopped: the app went to the background. */
    default void onAppBackground(Activity activity) {
    }
}
