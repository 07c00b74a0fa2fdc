package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The praise dialog being shown, as the game's own dialog reports to it. */
public interface IPraiseDialog {
    void onShow();

    void onDismiss();

    /** The player praised the game: the store page opens. */
    void onPraiseClick();

    /** The player has a complaint: the feedback page opens. */
    void onFeedbackClick();
}
