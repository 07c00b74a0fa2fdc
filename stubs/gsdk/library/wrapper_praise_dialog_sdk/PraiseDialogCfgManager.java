package gsdk.library.wrapper_praise_dialog_sdk;

import android.app.Application;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served:
// the called members only.

/** Holds what the app gave the library: its config and the listener of its own dialog. */
public final class PraiseDialogCfgManager {
    private static final PraiseDialogCfgManager INSTANCE = new PraiseDialogCfgManager();

    private volatile IPraiseDialogConfig config;
    private volatile Application application;
    private volatile IPraiseDialogListener listener;

    private PraiseDialogCfgManager() {
    }

    public static PraiseDialogCfgManager getInstance() {
        return INSTANCE;
    }

    void setConfig(IPraiseDialogConfig config, Application application) {
        this.config = config;
        this.application = application;
    }

    IPraiseDialogConfig getConfig() {
        return config;
    }

    Application getApplication() {
        return application;
    }

    /** Told when the app's own dialog is to be shown. */
    public void setPraiseDialogListener(IPraiseDialogListener listener) {
        this.listener = listener;
    }

    IPraiseDialogListener getPraiseDialogListener() {
        return listener;
    }
}
