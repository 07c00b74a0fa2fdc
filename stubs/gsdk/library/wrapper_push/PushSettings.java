package gsdk.library.wrapper_push;

import android.content.Context;

/**
 * Part of the replacement of the maker's push library (not served): the switches the push library
 * obeys, kept in PushSettingsStore. PushStatusManager and RedBadgeSetting write them.
 */
public class PushSettings {
    /** The main push switch: off, the device takes no push at all. */
    public static final String KEY_MAIN_SWITCH = "push_main_switch";
    /** The sub switch: on, the push library also runs in its own process. */
    public static final String KEY_SUB_SWITCH = "push_sub_switch";
    /** Whether the unread count is reported to the launcher (the red badge). */
    public static final String KEY_RED_BADGE_SHOW = "red_badge_show";

    /** Restricted: the main switch is off, so nothing is shown or reported. */
    public static boolean isRestricted(Context context) {
        return !store(context).getBoolean(KEY_MAIN_SWITCH, true);
    }

    /** Whether the unread count may be handed to the launcher. */
    public static boolean isReportEnabled(Context context) {
        return store(context).getBoolean(KEY_RED_BADGE_SHOW, false);
    }

    /** The store, opened on the context's application if the library has not opened it yet. */
    public static PushSettingsStore store(Context context) {
        if (PushAppHolder.getApplication() == null) {
            PushSettingsStore.init(context);
        }
        return PushSettingsStore.getInstance();
    }
}
