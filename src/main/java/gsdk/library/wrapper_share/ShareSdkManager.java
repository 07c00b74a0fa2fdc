/*
 * Keeps the library's process-wide state in one instance: the registered application, a weak
 * reference to the activity that shares start from, and the channel of the last share. Registering
 * hooks activity lifecycle callbacks that keep the current activity up to date. Two getters read
 * app settings out of ShareConfigManager.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The share library's state: the application, the activity it shares from (the last one created or
 * resumed, or the one a share was started with) and the channel of the last share, which gets the
 * activity results.
 */
public class ShareSdkManager {
    private static final ShareSdkManager INSTANCE = new ShareSdkManager();
    private volatile Application application;
    /**
     * Weak, so the manager does not keep a finished activity in memory. It starts empty.
     */
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private volatile ShareChannelType lastChannel;

    private ShareSdkManager() {
    }

    public static ShareSdkManager getInstance() {
        return INSTANCE;
    }

    void register(Application app) {
        // Registering the same application again does nothing. A different one replaces the stored
        // application and adds another set of callbacks.
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one, so destroying a
                // background activity keeps the newer one.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        // A finishing activity counts as none, as does one that has been collected.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    void setCurrentActivity(Activity activity) {
        // A null activity leaves the current one in place.
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    ShareChannelType getLastChannel() {
        return lastChannel;
    }

    void setLastChannel(ShareChannelType channel) {
        lastChannel = channel;
    }

    /** The TikTok app key (share key "tiktok"). */
    public String getTikTokClientKey() {
        return ShareConfigManager.getInstance().getKeys().optString("tiktok");
    }

    /** The app's switch that shows the panels even when they are empty. */
    public boolean isAlwaysShowForced() {
        // False when the app's extra config does not set the switch.
        return ShareConfigManager.getInstance().getExtraConfig().optBoolean("panel_always_show", false);
    }
}
