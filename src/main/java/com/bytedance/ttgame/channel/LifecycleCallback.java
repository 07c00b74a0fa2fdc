/*
 * Counts started activities to tell when the whole app has left the foreground. On the next resume
 * of the main activity after that, it sends the frontend launch log. onActivityStopped raises the
 * background flag and onActivityResumed clears it, so each return sends the log once.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import gsdk.impl.main.DEFAULT.SdkInitializer;

/**
 * Sends the "frontend" launch log when the player comes back to the game: the game's main activity
 * (mainActivityName, its canonical class name) is resumed after the whole app went to the
 * background. The launch of the process is the "backend" launch log, sent once the device id is
 * known. Without a main activity name, any activity counts as the game's.
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final String mainActivityName;
    /**
     * Activities between onStart and onStop; it reaches 0 only when none is started.
     */
    private int startedActivities;
    /**
     * False at first, so the first resume after the process starts sends nothing from here.
     */
    private boolean wasInBackground;

    public LifecycleCallback(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    private boolean isMainActivity(Activity activity) {
        return TextUtils.isEmpty(mainActivityName)
                || mainActivityName.equals(activity.getClass().getCanonicalName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming another activity leaves the flag set, so the log waits for the main one.
        if (wasInBackground && isMainActivity(activity)) {
            wasInBackground = false;
            SdkInitializer.INSTANCE.sendLaunchLog(SdkInitializer.FRONTEND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the count from going negative on a stop without a recorded start. A
        // stop during a configuration change, such as rotation, is not treated as going to the
        // background.
        if (startedActivities > 0 && --startedActivities == 0 && !activity.isChangingConfigurations()) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
