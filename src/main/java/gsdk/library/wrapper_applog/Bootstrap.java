/*
 * Registers, at most once per process, activity callbacks on the Application. Every resume and
 * pause is passed on to DeviceRegister, and all other lifecycle events are ignored.
 */
package gsdk.library.wrapper_applog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows the app's activities once registration is set up, so DeviceRegister learns when the app
 * comes to the foreground (a failed round is tried again then).
 */
final class Bootstrap {

    /**
     * Guarded by the class lock, because registerActivityCallbacks is static synchronized.
     */
    private static boolean done;

    private Bootstrap() {
    }

    static synchronized void registerActivityCallbacks(Context context) {
        // If the application context is not an Application, nothing is registered and done stays
        // false, so a later call can try again.
        if (done || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        // done is set before registering, so a second call can never add a second set of
        // callbacks.
        done = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        DeviceRegister.onActivityResumed();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        DeviceRegister.onActivityPaused();
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}
