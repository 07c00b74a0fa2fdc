package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The server's answer whether the dialog may be shown now: code 100 yes; another code no (or the error's code). */
public interface IPraiseDialogEnableCallback {
    void onResult(int code, String msg);
}
