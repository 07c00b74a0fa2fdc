/*
 * Receives activity lifecycle notifications, one method per stage, plus a notice when a fragment
 * is attached to an activity; each call names the activity concerned.
 */
package gsdk.library.wrapper_apm;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Description: callback for activity lifecycle events
 */
public interface ActivityCallback {
    void onStart(Activity activity);

    void onCreate(Activity activity, Bundle bundle);

    void onFragmentAttached(Activity activity, Fragment fragment);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
