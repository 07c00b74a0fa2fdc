package gsdk.impl.push.DEFAULT;

import android.content.Context;

import gsdk.library.wrapper_push.PushSettings;

/**
 * Part of the replacement of the maker's push library (not served): the push switches, kept in the
 * library's settings (PushSettings). With the main switch off no message is shown or handed on.
 */
public class PushStatusManager {
    private static final PushStatusManager INSTANCE = new PushStatusManager();

    public static PushStatusManager getInstance() {
        return INSTANCE;
    }

    public void setMainSwitch(Context context, boolean on) {
        PushSettings.store(context).putBoolean(PushSettings.KEY_MAIN_SWITCH, on);
    }

    public void setSubSwitch(Context context, boolean on) {
        PushSettings.store(context).putBoolean(PushSettings.KEY_SUB_SWITCH, on);
    }
}
