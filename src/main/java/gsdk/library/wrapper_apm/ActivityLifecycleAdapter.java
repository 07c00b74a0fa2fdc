/*
 * Gives every lifecycle callback of ActivityLifecycleListener an empty body, so a subclass
 * overrides only the events it needs; the foreground and background callbacks keep the interface's
 * empty defaults.
 */
package gsdk.library.wrapper_apm;

import android.app.Activity;

public class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    public ActivityLifecycleAdapter() {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
