package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** Told when the app's own dialog is to be shown (the app config does not want the default one). */
public interface IPraiseDialogListener {
    void onShowPraiseDialog(IPraiseDialog praiseDialog);
}
