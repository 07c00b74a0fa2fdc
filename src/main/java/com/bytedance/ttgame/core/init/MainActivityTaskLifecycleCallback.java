/*
 * Acts on a single lifecycle event. The first onActivityCreated after registration fires the boot
 * manager's trigger, and every later creation, including an activity rebuilt after a configuration
 * change, is ignored. The callback stays registered afterwards but does nothing more.
 */
package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.boot_manager.BootTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the boot tasks that wait for the game's UI: when the game's first activity is created it
 * fires trigger 4 (BootTask.TRIGGER_ACTIVITY_CREATED), once per process. Tasks that are not needed
 * for the SDK's own start (the IM module's) wait for it, so they stay out of the application's
 * launch.
 */
public class MainActivityTaskLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Belongs to the instance, not the class, so a second registered instance would fire the
     * trigger again.
     */
    private final AtomicBoolean fired = new AtomicBoolean(false);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // compareAndSet lets exactly one caller win, even if two creations race, so this instance
        // fires the trigger at most once.
        if (fired.compareAndSet(false, true)) {
            BootManager.getInstance().onTrigger(BootTask.TRIGGER_ACTIVITY_CREATED);
        }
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
