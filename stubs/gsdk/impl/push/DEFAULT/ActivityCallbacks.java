package gsdk.impl.push.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Part of the replacement of the maker's push library (not served): watches the app's activities for a
 * clicked push. When an activity is resumed with a push in its intent (PushRouter.buildClickIntent), the
 * push goes to the game.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PushRouter.handleClick(activity.getIntent());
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
