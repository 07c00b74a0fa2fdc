package gsdk.library.wrapper_praise_dialog_sdk;

import android.app.Application;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served:
// the called members only, doing the work locally (see PraiseDialogManager).

/** The library's entry: init hands it the app's config. */
public final class PraiseDialogSdk {
    private static final PraiseDialogSdk INSTANCE = new PraiseDialogSdk();

    private PraiseDialogSdk() {
    }

    public static PraiseDialogSdk getInstance() {
        return INSTANCE;
    }

    /** Takes the app's config; a later init replaces it. */
    public void init(IPraiseDialogConfig config, Application application) {
        PraiseDialogCfgManager.getInstance().setConfig(config, application);
    }
}
