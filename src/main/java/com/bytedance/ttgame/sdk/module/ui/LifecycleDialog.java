/*
 * Hooks into the application's activity lifecycle callbacks while it is shown. show registers a
 * listener for its own activity, and that listener dismisses the dialog when the activity is
 * destroyed. onStop and dismissLifecycleDialog unregister the listener again. onStart clears the
 * window's background when the layout supplies its own root view.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog tied to the activity it is shown over: when that activity is destroyed, the dialog is dismissed, so it
 * never outlives (or leaks) its window. Subclasses name the outermost view of their layout (getRootResId); when
 * there is one, it draws the dialog's background and the window's own background is cleared.
 */
public abstract class LifecycleDialog extends Dialog {
    private final Activity activity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public LifecycleDialog(Activity activity) {
        // Theme 0 lets Dialog use the activity's default dialog theme.
        this(activity, 0);
    }

    public LifecycleDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /** The id of the outermost view of the dialog's layout, which draws its background; 0 for none. */
    public abstract int getRootResId();

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // The window is cleared only when the named root view is really in the content; otherwise
        // the window keeps its background so the dialog stays visible.
        if (getRootResId() != 0 && window != null && findViewById(getRootResId()) != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        // The listener is registered before showing, so an activity destroyed while the dialog is
        // up still dismisses it.
        watchActivity();
        super.show();
    }

    /** Dismisses the dialog if it is showing and stops watching its activity. */
    public void dismissLifecycleDialog() {
        // The listener is removed before dismiss, so the callback does not stay registered on the
        // application after the dialog is gone.
        unwatchActivity();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissal leads here too, so a dialog closed by dismiss alone still stops watching its
        // activity.
        unwatchActivity();
    }

    private void watchActivity() {
        // Repeated show calls register at most one listener, and with no activity there is nothing
        // to watch.
        if (lifecycleCallbacks != null || activity == null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Only the dialog's own activity counts; the destruction of any other activity is
                // ignored.
                if (destroyed == activity) {
                    dismissLifecycleDialog();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unwatchActivity() {
        if (lifecycleCallbacks != null) {
            // The activity is non-null here, because watchActivity sets the listener only when an
            // activity exists.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
