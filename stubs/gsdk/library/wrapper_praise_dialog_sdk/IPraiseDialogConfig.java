package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** What the app gives the library at init. */
public interface IPraiseDialogConfig {
    PraiseDialogNetwork getNetwork();

    PraiseDialogAppConfig getAppConfig();

    DialogUIConfig getUIConfig();

    PraiseDialogLocalConditionConfig getLocalConditionConfig();
}
