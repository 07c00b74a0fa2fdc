package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The app's implementation of IPraiseDialogConfig. */
public interface PraiseDialogConfig extends IPraiseDialogConfig {
}
