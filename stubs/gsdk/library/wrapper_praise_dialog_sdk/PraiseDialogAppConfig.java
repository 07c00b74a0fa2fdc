package gsdk.library.wrapper_praise_dialog_sdk;

import android.content.Context;

import org.json.JSONObject;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The app's facts and hooks. */
public interface PraiseDialogAppConfig {
    String getAppId();

    String getDeviceId();

    /** The package whose store page the praise opens. */
    String getPackageName();

    /** The dialog's events: evaluate_pop_show, evaluate_pop_close, evaluate_pop_good, evaluate_pop_bad. */
    void onMonitorEvent(String monitorName, JSONObject params);

    void goToFeedback(Context context, String feedbackUrl);

    /** True for the library's own dialog, false for the app's (IPraiseDialogListener). */
    boolean needShowDefaultDialog();

    boolean isDebug();
}
