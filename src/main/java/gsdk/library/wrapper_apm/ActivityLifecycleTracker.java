/*
 * Tracks whether the app has any started activity and relays every activity lifecycle callback to
 * registered listeners. The constructor registers the tracker with the Application, after which
 * the system drives the onActivity methods on the main thread. Each dispatch copies the listener
 * list under its lock and iterates the copy, so a listener may add or remove listeners from inside
 * a callback. onActivityStarted and onActivityStopped count started activities and turn the
 * count's 0→1 and 1→0 changes into foreground and background events, while onActivityResumed
 * remembers the latest activity for getName.
 */
package gsdk.library.wrapper_apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ActivityLifecycleSource {
    /**
     * Held weakly so a finished activity can still be garbage collected; getName treats a cleared
     * reference the same as no activity.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Set when an activity stops only to be recreated for a configuration change, so the matching
     * restart is not counted a second time.
     */
    private boolean changingConfigurations;
    /**
     * Volatile so isActive sees the latest value written by the lifecycle callbacks from any
     * thread.
     */
    private volatile boolean foreground;
    private final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<>();
    private int startedActivityCount;
    private String currentActivityName = null;

    public ActivityLifecycleTracker() {
        Application application = ApmContext.getApplication();
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public boolean isActive() {
        return foreground;
    }

    @Override
    public void addListener(ActivityLifecycleListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ActivityLifecycleListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Object o : snapshotListeners()) {
            ((ActivityLifecycleListener) o).onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public String getName() {
        if (currentActivity == null) {
            return "";
        }
        Activity activity = currentActivity.get();
        if (activity != null) {
            // Class.getCanonicalName can itself return null for anonymous or local activity
            // classes.
            return currentActivityName != null ? currentActivityName : activity.getClass().getCanonicalName();
        }
        return "";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        currentActivityName = null;
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onActivityResumed(activity);
        }
    }

    private void dispatchForeground(Activity activity) {
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onAppForeground(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onActivityStarted(activity);
        }

        // Example: with one activity shown, a rotation stops it (count stays 1, flag set) and then
        // starts the new instance (flag cleared, count still 1), so neither a background nor a
        // foreground event fires.
        if (changingConfigurations) {
            changingConfigurations = false;
        } else {
            startedActivityCount++;
            // Only the first started activity raises foreground; opening a second one just moves
            // the count from 1 to 2.
            if (startedActivityCount == 1) {
                foreground = true;
                dispatchForeground(activity);
            }
        }
    }

    private Object[] snapshotListeners() {
        Object[] snapshot;
        synchronized (listeners) {
            // The copy is taken under the lock; an empty list yields an empty array, so the
            // callers' loops simply run zero times.
            snapshot = listeners.size() > 0 ? listeners.toArray() : null;
        }
        if (snapshot == null) {
            snapshot = new Object[0];
        }
        return snapshot;
    }

    private void dispatchBackground(Activity activity) {
        Object[] os = snapshotListeners();
        for (Object o : os) {
            ((ActivityLifecycleListener) o).onAppBackground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Object o : snapshotListeners()) {
            ((ActivityLifecycleListener) o).onActivityStopped(activity);
        }
        if (activity.isChangingConfigurations()) {
            changingConfigurations = true;
        } else {
            startedActivityCount--;
            // Only the last started activity stopping marks the app as backgrounded.
            if (startedActivityCount == 0) {
                foreground = false;
                dispatchBackground(activity);
            }
        }
    }
}
