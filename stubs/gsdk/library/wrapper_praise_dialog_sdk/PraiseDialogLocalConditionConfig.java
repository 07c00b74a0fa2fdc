package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** A local condition the app may put on showing the dialog. */
public interface PraiseDialogLocalConditionConfig {
    boolean isLocalConditionEnabled();

    boolean isLocalConditionMet();
}
