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
}
