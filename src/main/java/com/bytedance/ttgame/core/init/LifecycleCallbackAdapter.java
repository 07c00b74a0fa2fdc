/*
 * Relays two activity lifecycle events to the event log and leaves the other callbacks empty. It
 * has an effect only once it is registered with the Application, and from then on every resume and
 * pause reaches AppLogManager.
 */
package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import gsdk.library.wrapper_applog.AppLogManager;

/**
 * Hands the activities' resume and pause to the event log, which counts them as pages of the
 * session (and retries a failed device registration when the app comes to the front).
 */
public class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        // The platform pauses a resumed activity before another resume of it, so the event log
        // gets alternating resume and pause calls for each activity object.
        AppLogManager.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogManager.onPause(activity);
    }

    /**
     * The remaining callbacks do nothing; only resume and pause are passed on.
     */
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
}
